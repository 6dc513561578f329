/*
 * Static helpers shared across the gradebook screens, with no instance state. Settings come from
 * default shared preferences: the access token for merge-session URLs, and JSON string maps for
 * white-label text and UI-scheme colors, which Gson parses again on each call. Image URLs go
 * through buildAuthenticatedGlideUrl so Glide requests carry the app's stored cookies; the
 * submitted-on-behalf popup uses that together with a white-label role name. The two popup
 * builders configure a MenuHelper around an inflated layout, formatRelativeDate relies on the two
 * static date formats, and disablePersonalizedAssessment writes to the Realm it is given inside
 * its own transaction.
 */
package com.elvalix.gradebook.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvalix.gradebook. App;
import com.elvalix.gradebook.AttachmentType;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.database.model.PersonalizedAssessmentModel;
import com.elvalix.gradebook.network.model.get.grade_book.User;

import io.realm.Realm;
import io.realm.RealmQuery;

import popup.menu.core.MenuAnimation;
import popup.menu.core.MenuHelper;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommonUtils {

    /**
     * Used by formatRelativeDate: this full pattern for dates in another year, the short one below
     * for dates in the current year. Both take the default locale and time zone when the class
     * loads.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
    static SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM");

    public static void showCannotEditToast(Context context) {
        Toast.makeText(context, "Cannot edit Score",Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the first AttachmentType, in values() order, whose resource extension array holds
     * the given extension exactly (case-sensitive), or null if none does. The extension map is
     * rebuilt from resources for each key checked.
     */
    public static AttachmentType findMediaType(String extension) {
        // Drops the leading character, so callers pass a value like ".png", which becomes "png".
        // An empty string throws StringIndexOutOfBoundsException.
        extension = extension.substring(1);
        for (AttachmentType key : AttachmentType.values()) {
            // Only IMAGE, VIDEO, AUDIO and FILE have arrays. Any other AttachmentType gets null
            // here and is skipped.
            String[] array = getMediaTypeExtensions().get(key);
            if (array != null) {
                for (String extensionObj : array) {
                    if (extension.equals(extensionObj)) return key;
                }
            }
        }
        return null;
    }

    /**
     * Starts from the merge-session base URL from ApiEndpoints and appends redirect_url and the
     * stored access_token as query parameters. Uri.Builder encodes both values.
     */
    public static String buildMergeSessionUrl(Context context,  String redirectUrl) {

        String instanceDomain = ApiEndpoints.getMergeSessionUrl(context);
        Uri.Builder builder = Uri.parse(instanceDomain).buildUpon();
        builder.appendQueryParameter("redirect_url", redirectUrl);
        builder.appendQueryParameter("access_token",  PreferenceManager.getDefaultSharedPreferences(context).getString("pref_access_token", null));
        return builder.build().toString();
    }

    /**
     * Keeps up to two fraction digits and drops trailing zeros, so "3.456" gives "3.46" and "5.0"
     * gives "5". Input that doesn't parse, including null, comes back unchanged because the catch
     * covers every Exception. The decimal separator follows the default locale.
     */
    public static  String formatDecimal(String score) {
        try {
            DecimalFormat df = new DecimalFormat("#.##");
            double dl = Double.parseDouble(score);
            return df.format(dl);
        } catch (Exception e){
            return score;
        }

    }

    /**
     * Builds a new map on every call, reading the four string-array resources through the App
     * singleton.
     */
    public static HashMap<AttachmentType, String[]> getMediaTypeExtensions() {
        HashMap<AttachmentType, String[]> mediaTypeExtensions = new HashMap<>();
        mediaTypeExtensions.put(AttachmentType.IMAGE, App.getInstance().getResources().getStringArray(R.array.post_attach_type_image));
        mediaTypeExtensions.put(AttachmentType.VIDEO, App.getInstance().getResources().getStringArray(R.array.post_attach_type_video));
        mediaTypeExtensions.put(AttachmentType.AUDIO, App.getInstance().getResources().getStringArray(R.array.post_attach_type_audio));
        mediaTypeExtensions.put(AttachmentType.FILE, App.getInstance().getResources().getStringArray(R.array.post_attach_type_file));
        return mediaTypeExtensions;
    }


    /**
     * Creates a new S3 client on every call, backed by a Cognito caching credentials provider
     * bound to the application instance and the US_EAST_1 region.
     */
    public static AmazonS3Client createS3Client() {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                App.getInstance(),
                "YOUR_AWS_ACCOUNT_ID",
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                "YOUR_UNAUTH_ROLE_ARN",
                "YOUR_AUTH_ROLE_ARN",
                Regions.US_EAST_1);
        return new AmazonS3Client(credentialsProvider);
    }

    /**
     * Returns null for a null or empty URL. Otherwise it joins every stored cookie string with no
     * separator into one Cookie header, so ["a=1;", "b=2;"] becomes "a=1;b=2;". With no cookie
     * store the header is an empty string.
     */
    public static GlideUrl buildAuthenticatedGlideUrl(String url) {

        if (url==null || url.isEmpty()) return null;
        String cookieValue="";

        ArrayList<String> cookies = App.getInstance().getCookieStore();
        if (cookies!=null) {
            for (String cookieString: cookies) {
                cookieValue+=cookieString;
            }
        }
        return new GlideUrl(url,
                new LazyHeaders.Builder()
                        .addHeader("Cookie", cookieValue)
                        .build());
    }


    /**
     * Reads the JSON object stored under PREF_WHITE_LABEL as a String-to-String map and returns
     * the value for key. It returns null when the preference is missing or empty or the key is
     * absent. Malformed JSON makes Gson throw.
     */
    public static String getWhiteLabelValue(Context context, String key) {
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        String whiteListString =  PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_WHITE_LABEL", "");
        if (!whiteListString.isEmpty()) {
            Map<String, String> whiteListMap = new Gson().fromJson(whiteListString, type);
            if (whiteListMap.containsKey(key)) {
                return whiteListMap.get(key);
            }
        }
        return null;
    }

    /**
     * Returns the unrounded float, unlike ViewUtils.dpToPixels, which truncates to int. For
     * example, 10dp at density 2.0 gives 20.0f.
     */
    public static float  dpToPixels(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Building the popup shows it by its anchor; actionCallback is not used, and the done button
     * only dismisses it.
     */
    public static void showTooltip(Context context, View anchor,  int gravity, String desc, com.elvalix.gradebook.listener.ActionCallback actionCallback, ViewGroup decorView) {

        // Inflating with a null parent means the root's layout_ attributes are not applied.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_layout, null);
        MenuHelper.Builder builder = new MenuHelper.Builder(context);

        builder.anchor(anchor, gravity);
        builder.animation(new MenuAnimation(4, 400));
        builder.autoDismiss(true);
        builder.margin((int) dpToPixels(context, 10));
        builder.contentView(contentView);
        // Touching the content does not dismiss the popup, so its text can be read and the done
        // button can be tapped.
        builder.dismissOnContentTouch(false);
        builder.arrow(new MenuHelper.Arrow(30, 30, context.getResources().getColor(R.color.theme_color_accent)));
        builder.decorView(decorView);
        builder.transparentOverlay(true);

        // Held in a final local so the done button's click listener can dismiss this popup.
        final MenuHelper menu = builder.build();

        // contentView is the same view handed to the builder, so setting its text after build()
        // still changes what the popup shows.
        TextView desTxt = contentView.findViewById(R.id.txt_desc);
        desTxt.setText(desc);

        TextView doneTxt = contentView.findViewById(R.id.txt_done);

        doneTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.dismiss(true);
            }
        });


    }


    /**
     * Builds a popup naming the user who submitted on someone's behalf and returns the MenuHelper
     * so callers can dismiss it. actionCallback, when non-null, runs from the dismiss listener and
     * also right after the dismiss text is tapped.
     */
    public static MenuHelper showSubmittedBehalfPopup(Context context, View anchor,  int gravity, com.elvalix.gradebook.listener.ActionCallback actionCallback, ViewGroup decorView, User proxyUser, Long submittedDate) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.submitted_behalf_layout, null);

        TextView proxyUserNameTxt = contentView.findViewById(R.id.txt_proxy_user_name);
        TextView proxyUserRoleTxt = contentView.findViewById(R.id.txt_proxy_user_role);
        // The role label uses the white-label "!Staff_singular" text when it is configured, and
        // the R.string.teacher resource otherwise.
        String teacherStr = CommonUtils.getWhiteLabelValue(context, "!Staff_singular");
        if (teacherStr!=null) {
            proxyUserRoleTxt.setText(CommonUtils.getWhiteLabelValue(context, "!Staff_singular"));
        } else {
            proxyUserRoleTxt.setText(context.getString(R.string.teacher));
        }

        TextView submittedDateTxt = contentView.findViewById(R.id.txt_submitted_date);


        ImageView proxyUserImgView = contentView.findViewById(R.id.iv_proxy_user);

        // With a null proxyUser, the name, image and date keep their layout defaults. The date is
        // filled only when both proxyUser and submittedDate are non-null.
        if (proxyUser != null) {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            // The profile image is loaded with the session cookie header and cropped to a circle.
            Glide.with(context).load(buildAuthenticatedGlideUrl(proxyUser.getUserProfileImage().getPath())).apply(requestOptions).into(proxyUserImgView);
            proxyUserNameTxt.setText(proxyUser.getRealName());
            if (submittedDate != null) {
                // Day, short month and a 12-hour time with AM/PM marker, in the default locale and
                // time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, hh:mm a");
                submittedDateTxt.setText("submitted on " + sdf.format(new Date(submittedDate)));
            }
        }

        MenuHelper.OnDismissListener menuDismisslistener = new MenuHelper.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(actionCallback!=null)
                actionCallback.onAction();
            }
        };

        MenuHelper.Builder builder = new MenuHelper.Builder(context);

        builder.anchor(anchor, gravity);
        builder.animation(new MenuAnimation(4, 400));
        builder.autoDismiss(true);
        builder.margin((int) dpToPixels(context, 10));
        builder.contentView(contentView);
        builder.arrow(new MenuHelper.Arrow(30, 30, context.getResources().getColor(R.color.white)));
        builder.decorView(decorView);
        builder.transparentOverlay(true);
        builder.dismissListener(menuDismisslistener);

        final MenuHelper menu = builder.build();


        TextView dimissTxt = contentView.findViewById(R.id.txt_dismiss);

        dimissTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.dismiss(true);
                if(actionCallback!=null) {
                    actionCallback.onAction();
                }
            }
        });

        return menu;

    }

    /**
     * Returns "" for null. Elapsed whole hours come from integer division of milliseconds; under
     * 24 hours, including future times, the result is DateUtils' relative phrase at minute
     * resolution. Older times show "dd MMM" in the current year and "dd MMM yyyy" in other years.
     */
    public static  String formatRelativeDate(Long createdDate) {
        String presentableDate = "";
        if (createdDate != null) {
            Calendar createdDateInCal = Calendar.getInstance();
            createdDateInCal.setTime(new Date(createdDate));
            Date currentDate = new Date();
            Long timeDiff = (currentDate.getTime() - createdDate);
            // Truncates toward zero. 23h59m gives 23 and stays relative; 30 hours gives
            // 108,000,000 / 3,600,000 = 30 and switches to a date.
            Long elaspedHours = timeDiff / (60 * 60 * 1000);
            if (elaspedHours > 23) {
                int year = createdDateInCal.get(Calendar.YEAR);
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                if (year == thisYear) {
                    // Rejoins only the first two space-separated tokens. If the formatted text
                    // splits into fewer tokens, the result stays "".
                    String[] formattedDate = String.valueOf(shortDateFormat.format(new Date(createdDate))).split(" ");
                    if (formattedDate.length >= 2) {
                        presentableDate = formattedDate[0] + " " + formattedDate[1];
                    }
                } else {
                    String[] formattedDate = String.valueOf(dateFormat.format(new Date(createdDate))).split(" ");
                    if (formattedDate.length >= 3) {
                        presentableDate = formattedDate[0] + " " + formattedDate[1] + " " + formattedDate[2];
                    }
                }
            } else {
                presentableDate = String.valueOf(DateUtils.getRelativeTimeSpanString(createdDate, System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS));

            }
        }
        return presentableDate;
    }



    /**
     * Same lookup as getWhiteLabelValue, but from PREF_UI_SCHEME_LABEL, and only values starting
     * with "#" are returned. "#FF0000" passes; "red" or a missing key gives null.
     * ViewUtils.styleToast hands the result to Color.parseColor.
     */
    public static String getUiSchemeColor(Context context, String key) {
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        String whiteListString =  PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_UI_SCHEME_LABEL", "");
        String color = null;
        if (!whiteListString.isEmpty()) {
            Map<String, String> whiteListMap = new Gson().fromJson(whiteListString, type);
            if (whiteListMap.containsKey(key)) {
                color = whiteListMap.get(key);
            }
        }

        if (color!=null && color.startsWith("#")) {
            return color;
        }  else {
            return null;
        }

    }

    /**
     * Marks the first PersonalizedAssessmentModel with this classId as disabled, creating one if
     * none exists. It opens and commits its own transaction, so it must run on the Realm's thread
     * with no transaction already open.
     */
    public static void disablePersonalizedAssessment(Realm mRealm, int classId) {
        RealmQuery<PersonalizedAssessmentModel> personalizedAssessmentModelList = mRealm.where(PersonalizedAssessmentModel.class);
        personalizedAssessmentModelList.equalTo("classId", classId);
        PersonalizedAssessmentModel assessmentModel = personalizedAssessmentModelList.findFirst();
        if (assessmentModel!=null) {
            mRealm.beginTransaction();
            assessmentModel.setPersonalizedAssessmentDisabled(true);
            mRealm.copyToRealmOrUpdate(assessmentModel);
            mRealm.commitTransaction();
        } else {
            mRealm.beginTransaction();
            // classId is passed as the new object's primary key value.
            assessmentModel = mRealm.createObject(PersonalizedAssessmentModel.class, classId);
            assessmentModel.setPersonalizedAssessmentDisabled(true);
            mRealm.copyToRealmOrUpdate(assessmentModel);
            mRealm.commitTransaction();
        }
    }

    /**
     * Upper-cases the first character in the default locale and leaves the rest as is, so "grade"
     * gives "Grade". Null is returned unchanged; an empty string throws
     * StringIndexOutOfBoundsException.
     */
    public static String capitalize(String content) {
        String ret = content;
        if (content!=null) {
            ret = content.substring(0,1).toUpperCase() +  content.substring(1);
        }
        return ret;
    }

}
