package com.elvalix.gradebook.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elvalix.gradebook.database.model.GradeSchemeRealm;
import com.elvalix.gradebook.database.model2.AssessmentScore;
import com.elvalix.gradebook.database.model2.GradeRecord;
import com.elvalix.gradebook.database.model2.StudentGrade;
import com.elvalix.gradebook.network.model.get.grade_scheme.GradeScheme;
import com.elvalix.gradebook.rest.model.GradebookScoreModel;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored models the gradebook table reads, written the way the screens write them. */
@RunWith(RobolectricTestRunner.class)
public class RealmModelsTest {

    private final ObjectMapper mapper = new ObjectMapper();
    private Realm realm;

    @Before
    public void openRealm() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("gradebook.realm").build());
        realm = Realm.getDefaultInstance();
    }

    private List<GradebookScoreModel> page(String rows) throws Exception {
        return mapper.readValue("[" + rows + "]", new TypeReference<List<GradebookScoreModel>>() { });
    }

    @Test
    public void scoresPageStoresStudentsAndScoresSortedByScore() throws Exception {
        StudentGrade.saveAll(realm, page(
                "{\"user\":{\"uid\":12,\"status\":1,\"real_name\":\"Bo\"},\"assessment_scores\":["
                + "{\"qid\":45,\"sid\":\"1\",\"score\":\"7\",\"grade\":{\"title\":\"C\"}}],"
                + "\"final_score\":{\"score\":\"70\",\"grade\":\"C\",\"published\":true}},"
                + "{\"user\":{\"uid\":13,\"status\":0,\"real_name\":\"Al\"},\"assessment_scores\":["
                + "{\"qid\":45,\"sid\":\"2\",\"score\":\"9\"}]},"
                + "{\"user\":{\"uid\":14,\"status\":1,\"real_name\":\"Cy\"},\"assessment_scores\":["
                + "{\"qid\":45,\"sid\":\"3\",\"score\":null}]}"), 3);

        RealmResults<StudentGrade> students = realm.where(StudentGrade.class)
                .equalTo(StudentGrade.FIELD_CLASS_ID, 3).equalTo("status", 1).findAll().sort("realName");
        assertEquals(2, students.size());
        assertEquals("Bo", students.get(0).getRealName());
        assertEquals("Bo", realm.where(StudentGrade.class).equalTo("primaryKey", "312").findFirst().getRealName());
        assertEquals("C", realm.where(GradeRecord.class).equalTo("userIdClassId", "123").findFirst().getGrade());

        RealmResults<AssessmentScore> scores = realm.where(AssessmentScore.class).equalTo("qid", 45)
                .findAll().sort("scoreSort", Sort.DESCENDING);
        assertEquals("9", scores.get(0).getScore());
        assertEquals("7", scores.get(1).getScore());
        assertNull(scores.get(2).getScore());

        // A page loaded again updates each student's score in place.
        StudentGrade.saveAll(realm, page("{\"user\":{\"uid\":12,\"status\":1,\"real_name\":\"Bo\"},"
                + "\"assessment_scores\":[{\"qid\":45,\"sid\":\"1\",\"score\":\"8\"}]}"), 3);
        AssessmentScore updated = realm.where(AssessmentScore.class).equalTo("userIdClassIdQid", "12345").findFirst();
        assertEquals("8", updated.getScore());
        assertEquals("C", updated.getGrade());
        assertEquals(3, realm.where(AssessmentScore.class).findAll().size());
    }

    @Test
    public void gradeSchemeGradesReadBackInServerOrderAndUpdateByScheme() throws Exception {
        GradeScheme scheme = mapper.readValue("{\"nid\":9,\"status\":1,\"title\":\"Letters\",\"grades\":{"
                + "\"1\":{\"gid\":1,\"grade\":\"A\",\"from_value\":90,\"to_value\":100},"
                + "\"2\":{\"gid\":2,\"grade\":\"B\",\"from_value\":80,\"to_value\":89.99}}}", GradeScheme.class);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(GradeSchemeRealm.getInstance(scheme));
        scheme.setTitle("Letter grades");
        realm.copyToRealmOrUpdate(GradeSchemeRealm.getInstance(scheme));
        realm.commitTransaction();

        RealmResults<GradeSchemeRealm> stored = realm.where(GradeSchemeRealm.class).equalTo("gradeSchemeId", 9).findAll();
        assertEquals(1, stored.size());
        GradeSchemeRealm copy = realm.copyFromRealm(stored.get(0));
        assertEquals("Letter grades", copy.getTitle());
        assertEquals("A", copy.getGradeList().get(0).getGrade());
        assertEquals(80f, copy.getGradeList().get(1).getFromValue(), 0f);
    }
}
