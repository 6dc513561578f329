/*
 * Writes gradebook score pages, rubrics and a grade scheme into a Realm file and reads them back
 * with queries, checking keys, sort order and updates in place. Each test opens the default Realm
 * in setup and parses JSON with the shared Jackson mapper. It then either calls
 * StudentGrade.saveAll or copies model objects inside an explicit transaction. The row counts
 * asserted assume the Realm starts each test empty, and several tests pick ids whose digits run
 * together to check that composite keys keep records apart.
 */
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
        // Realm.init must run before any configuration is built or instance opened; it is repeated
        // per test because Robolectric gives each test a new application.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("gradebook.realm").build());
        realm = Realm.getDefaultInstance();
    }

    private List<GradebookScoreModel> page(String rows) throws Exception {
        // Wraps comma-separated row objects in brackets and parses them as a list, so "{a},{b}"
        // becomes "[{a},{b}]" and an empty string would give an empty list.
        return mapper.readValue("[" + rows + "]", new TypeReference<List<GradebookScoreModel>>() { });
    }

    @Test
    public void scoresPageStoresStudentsAndScoresSortedByScore() throws Exception {
        // Three students in class 3, all with a score for question 45: uid 12 with status 1, a
        // grade and a final score; uid 13 with status 0; uid 14 with status 1 and a null score.
        StudentGrade.saveAll(realm, page(
                "{\"user\":{\"uid\":12,\"status\":1,\"real_name\":\"Bo\"},\"assessment_scores\":["
                + "{\"qid\":45,\"sid\":\"1\",\"score\":\"7\",\"grade\":{\"title\":\"C\"}}],"
                + "\"final_score\":{\"score\":\"70\",\"grade\":\"C\",\"published\":true}},"
                + "{\"user\":{\"uid\":13,\"status\":0,\"real_name\":\"Al\"},\"assessment_scores\":["
                + "{\"qid\":45,\"sid\":\"2\",\"score\":\"9\"}]},"
                + "{\"user\":{\"uid\":14,\"status\":1,\"real_name\":\"Cy\"},\"assessment_scores\":["
                + "{\"qid\":45,\"sid\":\"3\",\"score\":null}]}"), 3);

        // The status filter drops uid 13, leaving uids 12 and 14, and the name sort puts uid 12's
        // row first.
        RealmResults<StudentGrade> students = realm.where(StudentGrade.class)
                .equalTo(StudentGrade.FIELD_CLASS_ID, 3).equalTo("status", 1).findAll().sort("realName");
        assertEquals(2, students.size());
        assertEquals("Bo", students.get(0).getRealName());
        // A student row's key is class id, underscore, user id, so class 3 and uid 12 give "3_12";
        // the grade record reverses the order as "12_3".
        assertEquals("Bo", realm.where(StudentGrade.class).equalTo("primaryKey", "3_12").findFirst().getRealName());
        assertEquals("C", realm.where(GradeRecord.class).equalTo("userIdClassId", "12_3").findFirst().getGrade());

        // Descending by scoreSort gives 9, then 7, then the null score last, so a missing score
        // must sort below every number.
        RealmResults<AssessmentScore> scores = realm.where(AssessmentScore.class).equalTo("qid", 45)
                .findAll().sort("scoreSort", Sort.DESCENDING);
        assertEquals("9", scores.get(0).getScore());
        assertEquals("7", scores.get(1).getScore());
        assertNull(scores.get(2).getScore());

        // A page loaded again updates each student's score in place.
        StudentGrade.saveAll(realm, page("{\"user\":{\"uid\":12,\"status\":1,\"real_name\":\"Bo\"},"
                + "\"assessment_scores\":[{\"qid\":45,\"sid\":\"1\",\"score\":\"8\"}]}"), 3);
        // The score row's key adds the question id to the grade record's key: uid 12, class 3 and
        // question 45 give "12_3_45".
        AssessmentScore updated = realm.where(AssessmentScore.class).equalTo("userIdClassIdQid", "12_3_45").findFirst();
        assertEquals("8", updated.getScore());
        // The reloaded row carries no grade, yet the earlier "C" stays, so a save without a grade
        // must leave the stored one alone.
        assertEquals("C", updated.getGrade());
        // Still three score rows: the repeat updated uid 12's row, and the students missing from
        // the second page kept theirs.
        assertEquals(3, realm.where(AssessmentScore.class).findAll().size());
    }

    @Test
    public void studentsWhoseIdsRunTogetherKeepTheirOwnRowsAndATextMarkIsStored() throws Exception {
        // User 12 in class 3 and user 1 in class 23 give the same digits in the same order.
        StudentGrade.saveAll(realm, page("{\"user\":{\"uid\":12,\"status\":1,\"real_name\":\"Bo\"},"
                + "\"assessment_scores\":[{\"qid\":45,\"sid\":\"1\",\"score\":\"Merit\"}],"
                + "\"final_score\":{\"score\":\"70\",\"grade\":\"C\",\"published\":true}}"), 3);
        // With no separator both students' keys would read "123", while "3_12" and "23_1" differ,
        // as do the grade record keys "12_3" and "1_23".
        StudentGrade.saveAll(realm, page("{\"user\":{\"uid\":1,\"status\":1,\"real_name\":\"Al\"},"
                + "\"assessment_scores\":[{\"qid\":45,\"sid\":\"2\",\"score\":\"9\"}],"
                + "\"final_score\":{\"score\":\"90\",\"grade\":\"A\",\"published\":true}}"), 23);

        assertEquals(2, realm.where(StudentGrade.class).findAll().size());
        assertEquals(2, realm.where(GradeRecord.class).findAll().size());
        RealmResults<AssessmentScore> scores = realm.where(AssessmentScore.class).equalTo("qid", 45)
                .findAll().sort("scoreSort", Sort.DESCENDING);
        // The text mark "Merit" is stored as given and sorts after the number 9 in descending
        // order.
        assertEquals(List.of("9", "Merit"), List.of(scores.get(0).getScore(), scores.get(1).getScore()));
    }

    @Test
    public void rubricsWhoseIdsRunTogetherKeepTheirOwnRows() throws Exception {
        com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric seven = mapper.readValue(
                "{\"nid\":7,\"type\":2,\"criteria\":[{\"rid\":\"7\",\"id\":51,\"score\":0,\"scales\":[]}]}",
                com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric.class);
        com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric seventySeven = mapper.readValue(
                "{\"nid\":77,\"type\":2,\"criteria\":[{\"rid\":\"75\",\"id\":1,\"score\":0,\"scales\":[]}]}",
                com.elvalix.gradebook.network.model.get.rubric_criteria_list.Rubric.class);
        // Joined without a separator, 7 with 788 and 77 with 88 both read "7788", and criteria
        // 7/51 and 75/1 both read "751"; the counts below expect separate rows anyway.
        // copyToRealmOrUpdate needs this open transaction.
        realm.beginTransaction();
        // Rubric 7 with score 788 and rubric 77 with score 88; criterion 7/51 and 75/1.
        realm.copyToRealmOrUpdate(com.elvalix.gradebook.database.model.RubricRealm.getInstance(seven, "788"));
        realm.copyToRealmOrUpdate(com.elvalix.gradebook.database.model.RubricRealm.getInstance(seventySeven, "88"));
        realm.copyToRealmOrUpdate(com.elvalix.gradebook.database.model.RubricAssignmentRealm.getInstance(seven, "788"));
        realm.copyToRealmOrUpdate(com.elvalix.gradebook.database.model.RubricAssignmentRealm.getInstance(seventySeven, "88"));
        realm.commitTransaction();
        assertEquals(2, realm.where(com.elvalix.gradebook.database.model.RubricRealm.class).findAll().size());
        assertEquals(2, realm.where(com.elvalix.gradebook.database.model.RubricAssignmentRealm.class).findAll().size());
        assertEquals(2, realm.where(com.elvalix.gradebook.database.model.RubricCriteriaRealm.class).findAll().size());
    }

    @Test
    public void gradeSchemeGradesReadBackInServerOrderAndUpdateByScheme() throws Exception {
        // The grades arrive as an object keyed "1" and "2" rather than an array; the test expects
        // them read back as a list in that order.
        GradeScheme scheme = mapper.readValue("{\"nid\":9,\"status\":1,\"title\":\"Letters\",\"grades\":{"
                + "\"1\":{\"gid\":1,\"grade\":\"A\",\"from_value\":90,\"to_value\":100},"
                + "\"2\":{\"gid\":2,\"grade\":\"B\",\"from_value\":80,\"to_value\":89.99}}}", GradeScheme.class);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(GradeSchemeRealm.getInstance(scheme));
        scheme.setTitle("Letter grades");
        // Storing the same scheme again with a new title must replace the row for nid 9, not add a
        // second one.
        realm.copyToRealmOrUpdate(GradeSchemeRealm.getInstance(scheme));
        realm.commitTransaction();

        RealmResults<GradeSchemeRealm> stored = realm.where(GradeSchemeRealm.class).equalTo("gradeSchemeId", 9).findAll();
        assertEquals(1, stored.size());
        GradeSchemeRealm copy = realm.copyFromRealm(stored.get(0));
        assertEquals("Letter grades", copy.getTitle());
        assertEquals("A", copy.getGradeList().get(0).getGrade());
        // The from_value of 80 reads back as a float; 80 is exact in float, so a zero tolerance
        // works.
        assertEquals(80f, copy.getGradeList().get(1).getFromValue(), 0f);
    }
}
