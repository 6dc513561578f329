/*
 * Parses literal JSON replies with one default Jackson ObjectMapper into the gradebook's models,
 * then checks the getters the app reads back. Each test builds its input inline, so the only state
 * the tests share is the mapper. The tests cover Classroom permissions and images, id-based
 * equality of Evidence, AnswerSet and UsersAttemptsSummary, GradeScheme's keyed grades, and a page
 * of GradebookScoreModel rows.
 */
package com.elvalix.gradebook.network.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvalix.gradebook.network.model.get.classrooms_list.Classroom;
import com.elvalix.gradebook.network.model.get.grade_scheme.GradeScheme;
import com.elvalix.gradebook.rest.model.GradebookScoreModel;
import com.elvalix.gradebook.rest.model.ScoreModel;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.Test;

/** Server replies read into the models the screens use, as Retrofit's Jackson converter reads them. */
public class ServerJsonTest {

    /**
     * A default mapper has FAIL_ON_UNKNOWN_PROPERTIES on, so any input key that a model neither
     * maps nor ignores makes readValue throw.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void classroomListKeepsGradingPermissionAndImages() throws Exception {
        // The permission keys contain spaces, which no Java field name can match, so they reach
        // the booleans only through an explicit mapping on the permissions model. The keys "extra"
        // and "unknown" check that undeclared keys are skipped rather than failing the read.
        List<Classroom> list = mapper.readValue("[{\"nid\":\"12\",\"name\":\"Math 7A\",\"extra\":1,"
                + "\"image\":{\"href\":\"http://h/i.png\"},\"cover_image\":{\"href\":\"http://h/c.png\"},"
                + "\"permissions\":{\"grade quiz answers\":true,\"update any lesson content\":true,\"unknown\":true}}]",
                new TypeReference<List<Classroom>>() { });
        assertTrue(list.get(0).getPermissions().isGradeQuizAnswers());
        assertTrue(list.get(0).getPermissions().isUpdateAnyLessonContent());
        assertEquals("http://h/i.png", list.get(0).getImage().getHref());
        assertEquals("http://h/c.png", list.get(0).getCoverImage().getHref());
    }

    @Test
    public void evidencesAndAttemptsMatchByIdAlsoInHashSetsAndNeverMatchNullOrOtherTypes() throws Exception {
        Evidence evidence = mapper.readValue("{\"fid\":\"401\"}", Evidence.class);
        // A second Evidence, parsed on its own, must be found in the HashSet. That holds only if
        // both equals and hashCode depend on fid rather than on object identity.
        assertTrue(new java.util.HashSet<>(List.of(evidence)).contains(mapper.readValue("{\"fid\":\"401\"}", Evidence.class)));
        // Comparing with null or with a String must return false rather than throw, and an
        // Evidence with no fid must not equal one with fid 401.
        assertTrue(!evidence.equals(null) && !evidence.equals("401") && !evidence.equals(new Evidence()));

        String set = "{\"asid\":\"9001\"}";
        com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet answerSet = mapper.readValue(set,
                com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet.class);
        // The parsed instance's getClass() is passed as the target type, so both reads produce the
        // same AnswerSet class.
        assertTrue(new java.util.HashSet<>(List.of(answerSet)).contains(mapper.readValue(set, answerSet.getClass())));
        assertTrue(!answerSet.equals(null) && !answerSet.equals(set) && !answerSet.equals(new com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.AnswerSet()));

        com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary summary =
                new com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list.UsersAttemptsSummary();
        // ArrayList.remove(Object) finds the element through equals, so this checks that a summary
        // with no fields set equals itself without throwing.
        java.util.List<Object> summaries = new java.util.ArrayList<>(List.of(summary));
        assertTrue(summaries.remove(summary));
        assertTrue(!summary.equals(null) && !summary.equals(set));
    }

    @Test
    public void gradeSchemeGradesObjectBecomesOrderedList() throws Exception {
        // The grades arrive as a JSON object keyed by gid, not as an array, and the model must
        // turn that object into a list.
        GradeScheme scheme = mapper.readValue("{\"nid\":9,\"status\":1,\"grades\":{"
                + "\"7\":{\"gid\":7,\"grade\":\"A\",\"from_value\":90,\"to_value\":100},"
                + "\"3\":{\"gid\":3,\"grade\":\"B\",\"from_value\":80,\"to_value\":89.99}}}", GradeScheme.class);
        assertEquals(2, scheme.getGrades().getGradeList().size());
        // Index 0 must be "A" (gid 7), which comes first in the input, so the list is not sorted
        // by ascending gid.
        assertEquals("A", scheme.getGrades().getGradeList().get(0).getGrade());
        // to_value 89.99 is held as a float, and the 0.001 tolerance absorbs the float's rounding.
        assertEquals(89.99f, scheme.getGrades().getGradeList().get(1).getToValue(), 0.001f);
    }

    @Test
    public void scoresPageReadsStudentScoreGradeAndComponents() throws Exception {
        // In this reply sid and score are strings while uid and qid are numbers, so each model
        // field must accept the JSON type it is given here.
        List<GradebookScoreModel> page = mapper.readValue("[{\"user\":{\"uid\":42,\"status\":1,"
                + "\"real_name\":\"Jane Doe\",\"user_profile_image\":{\"path\":\"http://h/p.png\"}},"
                + "\"assessment_scores\":[{\"qid\":5001,\"sid\":\"88001\",\"score\":\"17\",\"grade\":{\"title\":\"B+\"}}],"
                + "\"grading_component_scores\":[{\"nid\":\"400\",\"score\":\"78\"}]}]",
                new TypeReference<List<GradebookScoreModel>>() { });
        GradebookScoreModel row = page.get(0);
        assertEquals(42, row.getUser().getUid());
        assertEquals("http://h/p.png", row.getUser().getUserProfileImage().getPath());
        ScoreModel score = row.getAssessmentScores().get(0);
        // The JSON key sid is read back through getScoreId, so the model maps it under a different
        // Java name.
        assertEquals("88001", score.getScoreId());
        assertEquals("B+", score.getGrade().getTitle());
        // grading_component_scores is exposed through the singular getGradingComponentScore, and
        // its nid stays a string.
        assertEquals("400", row.getGradingComponentScore().get(0).getNid());
    }
}
