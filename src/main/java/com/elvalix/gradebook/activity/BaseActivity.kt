/*
 * Shared base for activities: it wraps the context for ViewPump, inflates the base layout, injects
 * the API service and listens for refresh-error broadcasts from onCreate until onDestroy.
 * Subclasses call fetchSiteConfig to pull site data through the injected service and save parts of
 * it as JSON in the default shared preferences. They call updateUploadCounts to keep per-test
 * upload tallies in Realm. The evidence receiver is added and removed only through the two public
 * methods, so a subclass must pair those calls itself.
 */
package com.elvalix.gradebook.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.elvalix.gradebook.App
import com.elvalix.gradebook.R
import com.elvalix.gradebook.database.model.FileUploadRealm
import com.elvalix.gradebook.network.api.GradebookApi
import com.elvalix.gradebook.network.model.AmazonS3DataModel
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import javax.inject.Inject

open class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var apiService: GradebookApi

    private val evidenceReceiver: BroadcastReceiver = EmptyReceiver()

    /**
     * Shows a toast for every local broadcast with the refresh-error action while the activity is
     * registered; the intent contents are ignored.
     */
    private val refreshErrorReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Toast.makeText(this@BaseActivity,
                    "Some error occurred while refreshing access token. Please try again.",
                    Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Finds the first upload record whose offlineTestId equals testId and overwrites its evidence
     * count. It adds uploadCount when the stored tally is positive and otherwise replaces it, so a
     * stored 3 plus 2 gives 5 while a stored 0 plus 2 gives 2. With no record, one is created with
     * testId as its key value and both counts set. The Realm instance is opened and closed within
     * this call, on the calling thread.
     */
    fun updateUploadCounts(testId: Long, evidenceCount: Int, uploadCount: Int) {
        val realm = Realm.getDefaultInstance()
        val fileUploadRealmQuery = realm.where(FileUploadRealm::class.java)
        fileUploadRealmQuery.equalTo("offlineTestId", testId)
        var fileUploadRealm = fileUploadRealmQuery.findFirst()
        if (fileUploadRealm != null) {
            realm.beginTransaction()
            fileUploadRealm.evidenceCount = evidenceCount
            if (fileUploadRealm.uploadCount > 0) {
                fileUploadRealm.uploadCount = fileUploadRealm.uploadCount + uploadCount
            } else {
                fileUploadRealm.uploadCount = uploadCount
            }
            realm.commitTransaction()
        } else {
            realm.beginTransaction()
            fileUploadRealm = realm.createObject(FileUploadRealm::class.java, testId)
            fileUploadRealm?.uploadCount = uploadCount
            fileUploadRealm.evidenceCount = evidenceCount
            realm.commitTransaction()
        }
        realm.close()
    }

    /**
     * Wrapping the base context lets ViewPump intercept view inflation for this activity and its
     * subclasses.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        // Injection runs before any subclass code that follows super.onCreate, so apiService is
        // set by the time fetchSiteConfig can be called there.
        App.getInstance().appComponent.injectBaseActivity(this@BaseActivity)
        val intentFilter = IntentFilter().apply {
            addAction("ERROR_OCCURED_WHILE_REFRESH")
        }
        LocalBroadcastManager.getInstance(this@BaseActivity).registerReceiver(refreshErrorReceiver, intentFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this@BaseActivity).unregisterReceiver(refreshErrorReceiver)
    }

    // Stores the site configuration and its UI colour scheme in the default preferences.
    fun fetchSiteConfig() {
        // The request goes to the site.json path under the app's site URL; it runs on the IO
        // scheduler and its result is handled on the main thread.
        val url = String.format("%s/oauth-api/site.json",
                App.getInstance().siteUrl)
        apiService
                .getUploadCredentials(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<AmazonS3DataModel>() {
                    override fun onNext(amazonS3DataModel: AmazonS3DataModel) {
                        // Every preference write is skipped once the activity is finishing, so a
                        // late response leaves the stored values as they were.
                        if (!isFinishing) {
                            PreferenceManager.getDefaultSharedPreferences(this@BaseActivity)
                                    .edit().putString("PREF_AMAZON_S3_BUCKET",
                                            Gson().toJson(amazonS3DataModel))
                                    .apply()
                            PreferenceManager.getDefaultSharedPreferences(this@BaseActivity)
                                    .edit().putString("PREF_WHITE_LABEL",
                                            Gson().toJson(amazonS3DataModel.whiteListHashmap))
                                    .apply()

                            val mapper = ObjectMapper()
                            // The colour map is serialised with Gson and re-read as a Jackson tree
                            // so that the nested variables.colors node can be picked out and
                            // written back as a JSON string.
                            val jsonNode = mapper.readTree(Gson().toJson(amazonS3DataModel.uiSchemeHashMap))
                            // Without a variables.colors node nothing is written here, and any
                            // earlier PREF_UI_SCHEME_LABEL value stays.
                            if (jsonNode.has("variables") && jsonNode.get("variables").has("colors")) {
                                val json = mapper.writeValueAsString(jsonNode.get("variables").get("colors"))
                                PreferenceManager.getDefaultSharedPreferences(this@BaseActivity)
                                        .edit().putString("PREF_UI_SCHEME_LABEL",
                                                json)
                                        .apply()

                            }

                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.d("tag err", e.message.toString())
                    }

                    override fun onComplete() {

                    }
                })

    }

    /**
     * The local broadcast manager holds this receiver for the evidence action until
     * unregisterEvidenceReceiver is called.
     */
    fun registerEvidenceReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("KEY_EVIDENCE_ACTION")
        LocalBroadcastManager.getInstance(this@BaseActivity).registerReceiver(evidenceReceiver, intentFilter)
    }

    fun unregisterEvidenceReceiver() {
        LocalBroadcastManager.getInstance(this@BaseActivity).unregisterReceiver(evidenceReceiver)
    }
}
