/*
 * Maps one JSON object of action-named keys, such as "view lessons" or "thought_read_flag
 * question", onto primitive boolean flags that Jackson reads and writes. Each key is bound by the
 * same @JsonProperty string on its field, its is-getter and its setter, so Jackson merges the
 * three into one logical property, and the Java names play no part in matching. Reading builds the
 * object with the implicit no-argument constructor and then calls one setter per recognized key;
 * keys absent from the input leave their flag at false. Writing calls each getter and emits the
 * keys in the order given by the class-level @JsonPropertyOrder. The flags share no state and no
 * method touches more than one field, so setters may run in any order.
 */
package com.elvalix.gradebook.network.model.get.classrooms_list;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Input keys that match none of the annotation strings are skipped instead of making Jackson throw
 * UnrecognizedPropertyException, so an object carrying keys this class lacks still parses.
 * Example: {"pin own post": true, "brand new key": true} sets only pinOwnPost to true; the second
 * key is discarded and every other flag keeps its false default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "add thought comment vote up",
    "view grade plan",
    "view lessons",
    "view own poll result before voting",
    "view quizzes",
    "view_challenges",
    "add calendarx item",
    "add user",
    "award userpoints manually",
    "configure lesson progression",
    "configure onenote",
    "consider as staff",
    "create album content",
    "create challenge content",
    "create gdrive_doc content",
    "create homework thought",
    "create lesson content",
    "create lesson in own group",
    "create new assignment quiz",
    "create new assignment_clone quiz",
    "create new offline quiz",
    "create scorm content",
    "create subject_banner content",
    "create thought",
    "create thought anonymously",
    "create thought comment",
    "delete any sla quiz",
    "delete any story",
    "delete any subject_banner content",
    "delete any thought",
    "delete any thought comment",
    "delete own album content",
    "delete own assignment quiz",
    "delete own assignment_clone quiz",
    "delete own challenge content",
    "delete own gdrive_doc content",
    "delete own lesson content",
    "delete own offline quiz",
    "delete own scorm content",
    "delete own sla quiz",
    "delete own subject_banner content",
    "download any certificate",
    "edit any assignment quiz",
    "edit any assignment_clone quiz",
    "edit any offline quiz",
    "edit any sla quiz",
    "edit any story",
    "edit any thought",
    "edit any thought comment",
    "edit own assignment quiz",
    "edit own assignment_clone quiz",
    "edit own offline quiz",
    "edit own sla quiz",
    "edit results",
    "follow_thought_flag question",
    "follow_thought_flag thought",
    "follow_thought_unflag question",
    "follow_thought_unflag thought",
    "grade og mastery report",
    "grade quiz answers",
    "hide access to thought comments",
    "like_flag thought",
    "like_unflag thought",
    "limit access to thought comments",
    "manage sections",
    "manage sessions",
    "manage story mandatory tags",
    "no userpoints",
    "pin any post",
    "pin own post",
    "publish final scores",
    "publish final user score",
    "publish own assignment quiz",
    "publish own assignment_clone quiz",
    "publish own offline quiz",
    "publish own sla quiz",
    "publish quiz user score",
    "send thought as announcement",
    "send thought as announcement via mail",
    "send thought as announcement via simple",
    "set grade scheme",
    "set weightage",
    "take attendance",
    "thought_comment_like_flag comment_thought_thought",
    "thought_comment_like_unflag comment_thought_thought",
    "thought_comment_mark_as_right_flag comment_thought_question",
    "thought_comment_mark_as_right_unflag comment_thought_question",
    "thought_comment_read_flag comment_thought_thought",
    "thought_comment_read_unflag comment_thought_thought",
    "thought_mark_as_good_flag question",
    "thought_mark_as_good_flag thought",
    "thought_mark_as_good_unflag question",
    "thought_mark_as_good_unflag thought",
    "thought_mark_as_seen_flag homework",
    "thought_mark_as_seen_flag question",
    "thought_mark_as_seen_flag thought",
    "thought_mark_as_seen_unflag homework",
    "thought_mark_as_seen_unflag question",
    "thought_mark_as_seen_unflag thought",
    "thought_read_flag question",
    "thought_read_flag thought",
    "thought_read_unflag question",
    "thought_read_unflag thought",
    "unpin any post",
    "unpin own post",
    "update any lesson content",
    "update any subject_banner content",
    "update group display",
    "update own album content",
    "update own challenge content",
    "update own gdrive_doc content",
    "update own lesson content",
    "update own scorm content",
    "update own subject_banner content",
    "update_challenge_task_status",
    "view albums",
    "view all classroom dashboard",
    "view all scores",
    "view anonymous thought posters",
    "view any gradebook",
    "view any og stream",
    "view attendance",
    "view classroom stories",
    "view classroom stories stats",
    "view collaborations",
    "view grade stats",
    "view leaderboard",
    "view members",
    "view og mastery report",
    "view onenote",
    "view parent thoughts also",
    "view pastoral report",
    "view poll individual voters",
    "view poll result before voting",
    "view report abuse statistics",
    "view seen stats for any post",
    "view seen stats for own post",
    "view sessions",
    "view thought comment vote stats",
    "view thought comments",
    "view thought stats",
    "view thoughts",
    "view_challenge_summary",
    "view_lesson_stats",
    "view classroom dashboard",
    "view own og stream"
})
public class Permissions {

    // The field, getter and setter share this exact key string, which makes Jackson treat them as
    // a single property. Because the field is a primitive boolean, an input that lacks the key
    // leaves it false, and that cannot be told apart from an explicit false.
    @JsonProperty("add thought comment vote up")
    private boolean addThoughtCommentVoteUp;
    @JsonProperty("view grade plan")
    private boolean viewGradePlan;
    @JsonProperty("view lessons")
    private boolean viewLessons;
    // This key is separate from the "view poll result before voting" key further down. The two
    // differ only by the word "own" and are read and written independently; neither sets the
    // other.
    @JsonProperty("view own poll result before voting")
    private boolean viewOwnPollResultBeforeVoting;
    @JsonProperty("view quizzes")
    private boolean viewQuizzes;
    // This key joins its words with underscores, unlike its space-separated neighbours. Matching
    // is exact, character by character, so the underscores must stay in the annotation even though
    // the Java name has none.
    @JsonProperty("view_challenges")
    private boolean viewChallenges;
    // The key reads "calendarx", and the field name mirrors that spelling as it stands. The string
    // in the annotation is the part that must line up with the input.
    @JsonProperty("add calendarx item")
    private boolean addCalendarxItem;
    @JsonProperty("add user")
    private boolean addUser;
    @JsonProperty("award userpoints manually")
    private boolean awardUserpointsManually;
    @JsonProperty("configure lesson progression")
    private boolean configureLessonProgression;
    @JsonProperty("configure onenote")
    private boolean configureOnenote;
    // This is a flag like every other here; nothing in this class reads it to derive, grant or
    // override any other flag.
    @JsonProperty("consider as staff")
    private boolean considerAsStaff;
    // The "create ... content" keys begin families that continue with "delete own ... content" and
    // "update own ... content" keys further down. Each one is its own boolean, so a true create
    // flag tells nothing about the matching delete or update flag.
    @JsonProperty("create album content")
    private boolean createAlbumContent;
    @JsonProperty("create challenge content")
    private boolean createChallengeContent;
    // "gdrive_doc" keeps its inner underscore in the key, while the Java name folds it into
    // GdriveDoc. The same pairing recurs in the delete and update variants below, and in each case
    // the annotation keeps the underscore.
    @JsonProperty("create gdrive_doc content")
    private boolean createGdriveDocContent;
    @JsonProperty("create homework thought")
    private boolean createHomeworkThought;
    @JsonProperty("create lesson content")
    private boolean createLessonContent;
    @JsonProperty("create lesson in own group")
    private boolean createLessonInOwnGroup;
    // Quiz creation keys cover three kinds: assignment, assignment_clone and offline. The delete,
    // edit and publish families below also cover "sla" quizzes, but no "create new sla quiz" key
    // is declared, so such a key in the input falls under ignoreUnknown and is dropped.
    @JsonProperty("create new assignment quiz")
    private boolean createNewAssignmentQuiz;
    @JsonProperty("create new assignment_clone quiz")
    private boolean createNewAssignmentCloneQuiz;
    @JsonProperty("create new offline quiz")
    private boolean createNewOfflineQuiz;
    @JsonProperty("create scorm content")
    private boolean createScormContent;
    @JsonProperty("create subject_banner content")
    private boolean createSubjectBannerContent;
    // The three thought keys extend one another in wording (plain, anonymously, comment), yet they
    // are stored independently. A true "create thought anonymously" can sit beside a false "create
    // thought".
    @JsonProperty("create thought")
    private boolean createThought;
    @JsonProperty("create thought anonymously")
    private boolean createThoughtAnonymously;
    @JsonProperty("create thought comment")
    private boolean createThoughtComment;
    // The "delete any ..." keys here and the "delete own ..." keys below are separate properties.
    // Both, one or neither can be true, and the class performs no check that ties an "any" flag to
    // its "own" counterpart.
    @JsonProperty("delete any sla quiz")
    private boolean deleteAnySlaQuiz;
    @JsonProperty("delete any story")
    private boolean deleteAnyStory;
    @JsonProperty("delete any subject_banner content")
    private boolean deleteAnySubjectBannerContent;
    @JsonProperty("delete any thought")
    private boolean deleteAnyThought;
    @JsonProperty("delete any thought comment")
    private boolean deleteAnyThoughtComment;
    // The "own" family covers more content kinds than the "delete any" keys above. For a kind such
    // as album content only the "own" key is declared, so an input carrying "delete any album
    // content" would be dropped as unknown.
    @JsonProperty("delete own album content")
    private boolean deleteOwnAlbumContent;
    @JsonProperty("delete own assignment quiz")
    private boolean deleteOwnAssignmentQuiz;
    @JsonProperty("delete own assignment_clone quiz")
    private boolean deleteOwnAssignmentCloneQuiz;
    @JsonProperty("delete own challenge content")
    private boolean deleteOwnChallengeContent;
    @JsonProperty("delete own gdrive_doc content")
    private boolean deleteOwnGdriveDocContent;
    @JsonProperty("delete own lesson content")
    private boolean deleteOwnLessonContent;
    @JsonProperty("delete own offline quiz")
    private boolean deleteOwnOfflineQuiz;
    @JsonProperty("delete own scorm content")
    private boolean deleteOwnScormContent;
    @JsonProperty("delete own sla quiz")
    private boolean deleteOwnSlaQuiz;
    @JsonProperty("delete own subject_banner content")
    private boolean deleteOwnSubjectBannerContent;
    @JsonProperty("download any certificate")
    private boolean downloadAnyCertificate;
    // Edit keys come in "any" and "own" forms for the same four quiz kinds (assignment,
    // assignment_clone, offline and sla), plus "any"-only keys for story, thought and thought
    // comment. Each form is a separate flag with its own accessors.
    @JsonProperty("edit any assignment quiz")
    private boolean editAnyAssignmentQuiz;
    @JsonProperty("edit any assignment_clone quiz")
    private boolean editAnyAssignmentCloneQuiz;
    @JsonProperty("edit any offline quiz")
    private boolean editAnyOfflineQuiz;
    @JsonProperty("edit any sla quiz")
    private boolean editAnySlaQuiz;
    @JsonProperty("edit any story")
    private boolean editAnyStory;
    @JsonProperty("edit any thought")
    private boolean editAnyThought;
    @JsonProperty("edit any thought comment")
    private boolean editAnyThoughtComment;
    @JsonProperty("edit own assignment quiz")
    private boolean editOwnAssignmentQuiz;
    @JsonProperty("edit own assignment_clone quiz")
    private boolean editOwnAssignmentCloneQuiz;
    @JsonProperty("edit own offline quiz")
    private boolean editOwnOfflineQuiz;
    @JsonProperty("edit own sla quiz")
    private boolean editOwnSlaQuiz;
    // "edit results" has no "any" or "own" qualifier; it is a single flag, read and written as
    // given.
    @JsonProperty("edit results")
    private boolean editResults;
    // Flag and unflag keys for the same target are two booleans, not one toggle. Example:
    // {"follow_thought_flag thought": true} sets followThoughtFlagThought to true and leaves
    // followThoughtUnflagThought false, since the class never derives one from the other. The
    // space before "question" or "thought" is part of each key.
    @JsonProperty("follow_thought_flag question")
    private boolean followThoughtFlagQuestion;
    @JsonProperty("follow_thought_flag thought")
    private boolean followThoughtFlagThought;
    @JsonProperty("follow_thought_unflag question")
    private boolean followThoughtUnflagQuestion;
    @JsonProperty("follow_thought_unflag thought")
    private boolean followThoughtUnflagThought;
    // This flag is separate from "view og mastery report" further down. "og" stays as written,
    // both in the key and in the Java name.
    @JsonProperty("grade og mastery report")
    private boolean gradeOgMasteryReport;
    @JsonProperty("grade quiz answers")
    private boolean gradeQuizAnswers;
    // "hide access" and "limit access" to thought comments are two distinct keys, and nothing in
    // this class links them.
    @JsonProperty("hide access to thought comments")
    private boolean hideAccessToThoughtComments;
    // Like flag and unflag exist here only for the "thought" target, unlike the follow keys above,
    // which also cover "question". A "like_flag question" key in the input would be ignored.
    @JsonProperty("like_flag thought")
    private boolean likeFlagThought;
    @JsonProperty("like_unflag thought")
    private boolean likeUnflagThought;
    @JsonProperty("limit access to thought comments")
    private boolean limitAccessToThoughtComments;
    // "manage sections" and "manage sessions" differ by only two letters. The annotation strings
    // are matched exactly, so a slip in either one drops that key's value on reading with no error
    // raised.
    @JsonProperty("manage sections")
    private boolean manageSections;
    @JsonProperty("manage sessions")
    private boolean manageSessions;
    @JsonProperty("manage story mandatory tags")
    private boolean manageStoryMandatoryTags;
    // The key is worded negatively, but no inversion happens here: the field holds the JSON value
    // exactly as given, so true means the input said true for "no userpoints".
    @JsonProperty("no userpoints")
    private boolean noUserpoints;
    // Worked example for the pin keys: input {"pin own post": true, "unpin own post": false}
    // leaves pinOwnPost true, unpinOwnPost false and pinAnyPost at its default false. The unpin
    // keys sit lower down, where the alphabetical order places them.
    @JsonProperty("pin any post")
    private boolean pinAnyPost;
    @JsonProperty("pin own post")
    private boolean pinOwnPost;
    // "publish final scores" and "publish final user score" are separate keys that differ in both
    // number and wording. Neither one sets or implies "publish quiz user score" below.
    @JsonProperty("publish final scores")
    private boolean publishFinalScores;
    @JsonProperty("publish final user score")
    private boolean publishFinalUserScore;
    // The "publish own" keys cover the same four quiz kinds as the edit keys. No "publish any"
    // quiz key is declared, so such input would be discarded as unknown.
    @JsonProperty("publish own assignment quiz")
    private boolean publishOwnAssignmentQuiz;
    @JsonProperty("publish own assignment_clone quiz")
    private boolean publishOwnAssignmentCloneQuiz;
    @JsonProperty("publish own offline quiz")
    private boolean publishOwnOfflineQuiz;
    @JsonProperty("publish own sla quiz")
    private boolean publishOwnSlaQuiz;
    @JsonProperty("publish quiz user score")
    private boolean publishQuizUserScore;
    // The three announcement keys share a prefix. "via mail" and "via simple" are independent of
    // the bare key, so either one can be true while the bare one is false.
    @JsonProperty("send thought as announcement")
    private boolean sendThoughtAsAnnouncement;
    @JsonProperty("send thought as announcement via mail")
    private boolean sendThoughtAsAnnouncementViaMail;
    @JsonProperty("send thought as announcement via simple")
    private boolean sendThoughtAsAnnouncementViaSimple;
    // Keys that start with "set" produce setters named setSet...; Jackson finds them through the
    // annotation, so the doubled word has no effect on matching.
    @JsonProperty("set grade scheme")
    private boolean setGradeScheme;
    @JsonProperty("set weightage")
    private boolean setWeightage;
    // "take attendance" is independent of the "view attendance" key further down; an instance can
    // hold either one without the other.
    @JsonProperty("take attendance")
    private boolean takeAttendance;
    // Keys in this group have two parts separated by a single space: an action token joined with
    // underscores, then a target token such as comment_thought_thought. Both parts and the space
    // must match the input exactly.
    @JsonProperty("thought_comment_like_flag comment_thought_thought")
    private boolean thoughtCommentLikeFlagCommentThoughtThought;
    @JsonProperty("thought_comment_like_unflag comment_thought_thought")
    private boolean thoughtCommentLikeUnflagCommentThoughtThought;
    // The mark_as_right keys target comment_thought_question, while the like and read comment keys
    // target comment_thought_thought. The target suffixes are not interchangeable, and a key with
    // the other suffix would be ignored.
    @JsonProperty("thought_comment_mark_as_right_flag comment_thought_question")
    private boolean thoughtCommentMarkAsRightFlagCommentThoughtQuestion;
    @JsonProperty("thought_comment_mark_as_right_unflag comment_thought_question")
    private boolean thoughtCommentMarkAsRightUnflagCommentThoughtQuestion;
    @JsonProperty("thought_comment_read_flag comment_thought_thought")
    private boolean thoughtCommentReadFlagCommentThoughtThought;
    @JsonProperty("thought_comment_read_unflag comment_thought_thought")
    private boolean thoughtCommentReadUnflagCommentThoughtThought;
    // The mark_as_good keys exist for question and thought targets. The mark_as_seen keys below
    // add a homework target as well.
    @JsonProperty("thought_mark_as_good_flag question")
    private boolean thoughtMarkAsGoodFlagQuestion;
    @JsonProperty("thought_mark_as_good_flag thought")
    private boolean thoughtMarkAsGoodFlagThought;
    @JsonProperty("thought_mark_as_good_unflag question")
    private boolean thoughtMarkAsGoodUnflagQuestion;
    @JsonProperty("thought_mark_as_good_unflag thought")
    private boolean thoughtMarkAsGoodUnflagThought;
    // These are six mark_as_seen flags: flag and unflag, each for homework, question and thought.
    // All six are independent of one another.
    @JsonProperty("thought_mark_as_seen_flag homework")
    private boolean thoughtMarkAsSeenFlagHomework;
    @JsonProperty("thought_mark_as_seen_flag question")
    private boolean thoughtMarkAsSeenFlagQuestion;
    @JsonProperty("thought_mark_as_seen_flag thought")
    private boolean thoughtMarkAsSeenFlagThought;
    @JsonProperty("thought_mark_as_seen_unflag homework")
    private boolean thoughtMarkAsSeenUnflagHomework;
    @JsonProperty("thought_mark_as_seen_unflag question")
    private boolean thoughtMarkAsSeenUnflagQuestion;
    @JsonProperty("thought_mark_as_seen_unflag thought")
    private boolean thoughtMarkAsSeenUnflagThought;
    // The thought read keys have question and thought targets. Comment read flags are the separate
    // thought_comment_read pair above and are not affected by these.
    @JsonProperty("thought_read_flag question")
    private boolean thoughtReadFlagQuestion;
    @JsonProperty("thought_read_flag thought")
    private boolean thoughtReadFlagThought;
    @JsonProperty("thought_read_unflag question")
    private boolean thoughtReadUnflagQuestion;
    @JsonProperty("thought_read_unflag thought")
    private boolean thoughtReadUnflagThought;
    // The unpin "any" and "own" keys mirror the pin pair above. An instance can hold pinAnyPost
    // true with unpinAnyPost false, because no accessor links them.
    @JsonProperty("unpin any post")
    private boolean unpinAnyPost;
    @JsonProperty("unpin own post")
    private boolean unpinOwnPost;
    // From here down, the JSON keys begin with "update", as the fields and accessors are named.
    // The key string inside the annotation is what gets matched, not the Java name. Keep that
    // string unchanged when refactoring, or these flags silently parse as false.
    @JsonProperty("update any lesson content")
    private boolean updateAnyLessonContent;
    // "update any" keys cover only lesson and subject_banner content. The "update own" keys that
    // follow cover more kinds.
    @JsonProperty("update any subject_banner content")
    private boolean updateAnySubjectBannerContent;
    @JsonProperty("update group display")
    private boolean updateGroupDisplay;
    // Six "update own ... content" keys follow: album, challenge, gdrive_doc, lesson, scorm and
    // subject_banner. Each one is independent of the matching create and delete flags above.
    @JsonProperty("update own album content")
    private boolean updateOwnAlbumContent;
    @JsonProperty("update own challenge content")
    private boolean updateOwnChallengeContent;
    @JsonProperty("update own gdrive_doc content")
    private boolean updateOwnGdriveDocContent;
    @JsonProperty("update own lesson content")
    private boolean updateOwnLessonContent;
    @JsonProperty("update own scorm content")
    private boolean updateOwnScormContent;
    @JsonProperty("update own subject_banner content")
    private boolean updateOwnSubjectBannerContent;
    // This key is a single underscore-joined token with no space, unlike the "update" keys just
    // above.
    @JsonProperty("update_challenge_task_status")
    private boolean updateChallengeTaskStatus;
    // This starts the main run of "view ..." keys. Two other keys with the same prefix, "view
    // classroom dashboard" and "view own og stream", sit after the underscore keys at the end
    // rather than here.
    @JsonProperty("view albums")
    private boolean viewAlbums;
    // "view all classroom dashboard" and the "view classroom dashboard" key near the end are
    // separate flags.
    @JsonProperty("view all classroom dashboard")
    private boolean viewAllClassroomDashboard;
    @JsonProperty("view all scores")
    private boolean viewAllScores;
    @JsonProperty("view anonymous thought posters")
    private boolean viewAnonymousThoughtPosters;
    @JsonProperty("view any gradebook")
    private boolean viewAnyGradebook;
    // "view any og stream" pairs by wording with "view own og stream" at the end, but the two are
    // separate booleans with their own accessors.
    @JsonProperty("view any og stream")
    private boolean viewAnyOgStream;
    @JsonProperty("view attendance")
    private boolean viewAttendance;
    @JsonProperty("view classroom stories")
    private boolean viewClassroomStories;
    @JsonProperty("view classroom stories stats")
    private boolean viewClassroomStoriesStats;
    @JsonProperty("view collaborations")
    private boolean viewCollaborations;
    @JsonProperty("view grade stats")
    private boolean viewGradeStats;
    @JsonProperty("view leaderboard")
    private boolean viewLeaderboard;
    @JsonProperty("view members")
    private boolean viewMembers;
    @JsonProperty("view og mastery report")
    private boolean viewOgMasteryReport;
    @JsonProperty("view onenote")
    private boolean viewOnenote;
    @JsonProperty("view parent thoughts also")
    private boolean viewParentThoughtsAlso;
    @JsonProperty("view pastoral report")
    private boolean viewPastoralReport;
    @JsonProperty("view poll individual voters")
    private boolean viewPollIndividualVoters;
    // This key lacks the word "own" and is distinct from "view own poll result before voting" near
    // the top.
    @JsonProperty("view poll result before voting")
    private boolean viewPollResultBeforeVoting;
    @JsonProperty("view report abuse statistics")
    private boolean viewReportAbuseStatistics;
    // The seen-stats keys for "any post" and "own post" are independent; either can be true alone.
    @JsonProperty("view seen stats for any post")
    private boolean viewSeenStatsForAnyPost;
    @JsonProperty("view seen stats for own post")
    private boolean viewSeenStatsForOwnPost;
    @JsonProperty("view sessions")
    private boolean viewSessions;
    @JsonProperty("view thought comment vote stats")
    private boolean viewThoughtCommentVoteStats;
    @JsonProperty("view thought comments")
    private boolean viewThoughtComments;
    @JsonProperty("view thought stats")
    private boolean viewThoughtStats;
    @JsonProperty("view thoughts")
    private boolean viewThoughts;
    // This key and the next one use underscores between every word, like "view_challenges" near
    // the top, and the annotation must keep that exact spelling.
    @JsonProperty("view_challenge_summary")
    private boolean viewChallengeSummary;
    @JsonProperty("view_lesson_stats")
    private boolean viewLessonStats;
    // This key is placed after the underscore keys, both among the fields and in the order list,
    // so it is written near the end of the output even though character order would put it earlier
    // among the "view" keys.
    @JsonProperty("view classroom dashboard")
    private boolean viewClassroomDashboard;
    // This key is last in the order list, so it is the final key Jackson writes for an instance.
    @JsonProperty("view own og stream")
    private boolean viewOwnOgStream;

    // When writing, Jackson reads the value through this is-getter rather than through the field.
    // Without the annotation it would name the property addThoughtCommentVoteUp after the method,
    // a name no input key uses; with it, getter and field share one key.
    @JsonProperty("add thought comment vote up")
    public boolean isAddThoughtCommentVoteUp() {
        // Returns the stored flag with no computation. It stays false until a setter call,
        // including one Jackson makes while reading, stores true.
        return addThoughtCommentVoteUp;
    }

    // When reading, Jackson stores the value through this setter rather than by writing the field
    // directly. If the input repeats a key, the setter runs once per occurrence and the last value
    // wins: {"add thought comment vote up": true, "add thought comment vote up": false} ends
    // false.
    @JsonProperty("add thought comment vote up")
    public void setAddThoughtCommentVoteUp(boolean addThoughtCommentVoteUp) {
        // Only this one field changes; no other flag is touched, which lets setters run in
        // whatever order keys arrive.
        this.addThoughtCommentVoteUp = addThoughtCommentVoteUp;
    }

    @JsonProperty("view grade plan")
    public boolean isViewGradePlan() {
        return viewGradePlan;
    }

    // The parameter is primitive, so under Jackson's default settings a JSON null for this key
    // reaches the setter as false. Enabling FAIL_ON_NULL_FOR_PRIMITIVES would turn such a null
    // into an error instead.
    @JsonProperty("view grade plan")
    public void setViewGradePlan(boolean viewGradePlan) {
        this.viewGradePlan = viewGradePlan;
    }

    @JsonProperty("view lessons")
    public boolean isViewLessons() {
        return viewLessons;
    }

    @JsonProperty("view lessons")
    public void setViewLessons(boolean viewLessons) {
        this.viewLessons = viewLessons;
    }

    @JsonProperty("view own poll result before voting")
    public boolean isViewOwnPollResultBeforeVoting() {
        return viewOwnPollResultBeforeVoting;
    }

    @JsonProperty("view own poll result before voting")
    public void setViewOwnPollResultBeforeVoting(boolean viewOwnPollResultBeforeVoting) {
        this.viewOwnPollResultBeforeVoting = viewOwnPollResultBeforeVoting;
    }

    @JsonProperty("view quizzes")
    public boolean isViewQuizzes() {
        return viewQuizzes;
    }

    @JsonProperty("view quizzes")
    public void setViewQuizzes(boolean viewQuizzes) {
        this.viewQuizzes = viewQuizzes;
    }

    // The getter writes the underscored key "view_challenges", not the method or field name.
    @JsonProperty("view_challenges")
    public boolean isViewChallenges() {
        return viewChallenges;
    }

    @JsonProperty("view_challenges")
    public void setViewChallenges(boolean viewChallenges) {
        this.viewChallenges = viewChallenges;
    }

    @JsonProperty("add calendarx item")
    public boolean isAddCalendarxItem() {
        return addCalendarxItem;
    }

    @JsonProperty("add calendarx item")
    public void setAddCalendarxItem(boolean addCalendarxItem) {
        this.addCalendarxItem = addCalendarxItem;
    }

    @JsonProperty("add user")
    public boolean isAddUser() {
        return addUser;
    }

    @JsonProperty("add user")
    public void setAddUser(boolean addUser) {
        this.addUser = addUser;
    }

    @JsonProperty("award userpoints manually")
    public boolean isAwardUserpointsManually() {
        return awardUserpointsManually;
    }

    @JsonProperty("award userpoints manually")
    public void setAwardUserpointsManually(boolean awardUserpointsManually) {
        this.awardUserpointsManually = awardUserpointsManually;
    }

    @JsonProperty("configure lesson progression")
    public boolean isConfigureLessonProgression() {
        return configureLessonProgression;
    }

    @JsonProperty("configure lesson progression")
    public void setConfigureLessonProgression(boolean configureLessonProgression) {
        this.configureLessonProgression = configureLessonProgression;
    }

    @JsonProperty("configure onenote")
    public boolean isConfigureOnenote() {
        return configureOnenote;
    }

    @JsonProperty("configure onenote")
    public void setConfigureOnenote(boolean configureOnenote) {
        this.configureOnenote = configureOnenote;
    }

    // Returns the raw flag. Anything that treats this instance as staff must read it from here,
    // because no other accessor consults it.
    @JsonProperty("consider as staff")
    public boolean isConsiderAsStaff() {
        return considerAsStaff;
    }

    @JsonProperty("consider as staff")
    public void setConsiderAsStaff(boolean considerAsStaff) {
        this.considerAsStaff = considerAsStaff;
    }

    @JsonProperty("create album content")
    public boolean isCreateAlbumContent() {
        return createAlbumContent;
    }

    @JsonProperty("create album content")
    public void setCreateAlbumContent(boolean createAlbumContent) {
        this.createAlbumContent = createAlbumContent;
    }

    @JsonProperty("create challenge content")
    public boolean isCreateChallengeContent() {
        return createChallengeContent;
    }

    @JsonProperty("create challenge content")
    public void setCreateChallengeContent(boolean createChallengeContent) {
        this.createChallengeContent = createChallengeContent;
    }

    // The getter writes "create gdrive_doc content" with its underscore, even though the Java name
    // spells it GdriveDoc.
    @JsonProperty("create gdrive_doc content")
    public boolean isCreateGdriveDocContent() {
        return createGdriveDocContent;
    }

    @JsonProperty("create gdrive_doc content")
    public void setCreateGdriveDocContent(boolean createGdriveDocContent) {
        this.createGdriveDocContent = createGdriveDocContent;
    }

    @JsonProperty("create homework thought")
    public boolean isCreateHomeworkThought() {
        return createHomeworkThought;
    }

    @JsonProperty("create homework thought")
    public void setCreateHomeworkThought(boolean createHomeworkThought) {
        this.createHomeworkThought = createHomeworkThought;
    }

    @JsonProperty("create lesson content")
    public boolean isCreateLessonContent() {
        return createLessonContent;
    }

    @JsonProperty("create lesson content")
    public void setCreateLessonContent(boolean createLessonContent) {
        this.createLessonContent = createLessonContent;
    }

    @JsonProperty("create lesson in own group")
    public boolean isCreateLessonInOwnGroup() {
        return createLessonInOwnGroup;
    }

    @JsonProperty("create lesson in own group")
    public void setCreateLessonInOwnGroup(boolean createLessonInOwnGroup) {
        this.createLessonInOwnGroup = createLessonInOwnGroup;
    }

    @JsonProperty("create new assignment quiz")
    public boolean isCreateNewAssignmentQuiz() {
        return createNewAssignmentQuiz;
    }

    @JsonProperty("create new assignment quiz")
    public void setCreateNewAssignmentQuiz(boolean createNewAssignmentQuiz) {
        this.createNewAssignmentQuiz = createNewAssignmentQuiz;
    }

    @JsonProperty("create new assignment_clone quiz")
    public boolean isCreateNewAssignmentCloneQuiz() {
        return createNewAssignmentCloneQuiz;
    }

    @JsonProperty("create new assignment_clone quiz")
    public void setCreateNewAssignmentCloneQuiz(boolean createNewAssignmentCloneQuiz) {
        this.createNewAssignmentCloneQuiz = createNewAssignmentCloneQuiz;
    }

    @JsonProperty("create new offline quiz")
    public boolean isCreateNewOfflineQuiz() {
        return createNewOfflineQuiz;
    }

    @JsonProperty("create new offline quiz")
    public void setCreateNewOfflineQuiz(boolean createNewOfflineQuiz) {
        this.createNewOfflineQuiz = createNewOfflineQuiz;
    }

    @JsonProperty("create scorm content")
    public boolean isCreateScormContent() {
        return createScormContent;
    }

    @JsonProperty("create scorm content")
    public void setCreateScormContent(boolean createScormContent) {
        this.createScormContent = createScormContent;
    }

    @JsonProperty("create subject_banner content")
    public boolean isCreateSubjectBannerContent() {
        return createSubjectBannerContent;
    }

    @JsonProperty("create subject_banner content")
    public void setCreateSubjectBannerContent(boolean createSubjectBannerContent) {
        this.createSubjectBannerContent = createSubjectBannerContent;
    }

    @JsonProperty("create thought")
    public boolean isCreateThought() {
        return createThought;
    }

    @JsonProperty("create thought")
    public void setCreateThought(boolean createThought) {
        this.createThought = createThought;
    }

    @JsonProperty("create thought anonymously")
    public boolean isCreateThoughtAnonymously() {
        return createThoughtAnonymously;
    }

    @JsonProperty("create thought anonymously")
    public void setCreateThoughtAnonymously(boolean createThoughtAnonymously) {
        this.createThoughtAnonymously = createThoughtAnonymously;
    }

    @JsonProperty("create thought comment")
    public boolean isCreateThoughtComment() {
        return createThoughtComment;
    }

    @JsonProperty("create thought comment")
    public void setCreateThoughtComment(boolean createThoughtComment) {
        this.createThoughtComment = createThoughtComment;
    }

    // The "sla" quiz getters report only what the input held for their own key; a true "delete own
    // sla quiz" leaves this one unchanged.
    @JsonProperty("delete any sla quiz")
    public boolean isDeleteAnySlaQuiz() {
        return deleteAnySlaQuiz;
    }

    @JsonProperty("delete any sla quiz")
    public void setDeleteAnySlaQuiz(boolean deleteAnySlaQuiz) {
        this.deleteAnySlaQuiz = deleteAnySlaQuiz;
    }

    @JsonProperty("delete any story")
    public boolean isDeleteAnyStory() {
        return deleteAnyStory;
    }

    @JsonProperty("delete any story")
    public void setDeleteAnyStory(boolean deleteAnyStory) {
        this.deleteAnyStory = deleteAnyStory;
    }

    @JsonProperty("delete any subject_banner content")
    public boolean isDeleteAnySubjectBannerContent() {
        return deleteAnySubjectBannerContent;
    }

    @JsonProperty("delete any subject_banner content")
    public void setDeleteAnySubjectBannerContent(boolean deleteAnySubjectBannerContent) {
        this.deleteAnySubjectBannerContent = deleteAnySubjectBannerContent;
    }

    @JsonProperty("delete any thought")
    public boolean isDeleteAnyThought() {
        return deleteAnyThought;
    }

    @JsonProperty("delete any thought")
    public void setDeleteAnyThought(boolean deleteAnyThought) {
        this.deleteAnyThought = deleteAnyThought;
    }

    @JsonProperty("delete any thought comment")
    public boolean isDeleteAnyThoughtComment() {
        return deleteAnyThoughtComment;
    }

    @JsonProperty("delete any thought comment")
    public void setDeleteAnyThoughtComment(boolean deleteAnyThoughtComment) {
        this.deleteAnyThoughtComment = deleteAnyThoughtComment;
    }

    @JsonProperty("delete own album content")
    public boolean isDeleteOwnAlbumContent() {
        return deleteOwnAlbumContent;
    }

    @JsonProperty("delete own album content")
    public void setDeleteOwnAlbumContent(boolean deleteOwnAlbumContent) {
        this.deleteOwnAlbumContent = deleteOwnAlbumContent;
    }

    @JsonProperty("delete own assignment quiz")
    public boolean isDeleteOwnAssignmentQuiz() {
        return deleteOwnAssignmentQuiz;
    }

    @JsonProperty("delete own assignment quiz")
    public void setDeleteOwnAssignmentQuiz(boolean deleteOwnAssignmentQuiz) {
        this.deleteOwnAssignmentQuiz = deleteOwnAssignmentQuiz;
    }

    @JsonProperty("delete own assignment_clone quiz")
    public boolean isDeleteOwnAssignmentCloneQuiz() {
        return deleteOwnAssignmentCloneQuiz;
    }

    @JsonProperty("delete own assignment_clone quiz")
    public void setDeleteOwnAssignmentCloneQuiz(boolean deleteOwnAssignmentCloneQuiz) {
        this.deleteOwnAssignmentCloneQuiz = deleteOwnAssignmentCloneQuiz;
    }

    @JsonProperty("delete own challenge content")
    public boolean isDeleteOwnChallengeContent() {
        return deleteOwnChallengeContent;
    }

    @JsonProperty("delete own challenge content")
    public void setDeleteOwnChallengeContent(boolean deleteOwnChallengeContent) {
        this.deleteOwnChallengeContent = deleteOwnChallengeContent;
    }

    @JsonProperty("delete own gdrive_doc content")
    public boolean isDeleteOwnGdriveDocContent() {
        return deleteOwnGdriveDocContent;
    }

    @JsonProperty("delete own gdrive_doc content")
    public void setDeleteOwnGdriveDocContent(boolean deleteOwnGdriveDocContent) {
        this.deleteOwnGdriveDocContent = deleteOwnGdriveDocContent;
    }

    @JsonProperty("delete own lesson content")
    public boolean isDeleteOwnLessonContent() {
        return deleteOwnLessonContent;
    }

    @JsonProperty("delete own lesson content")
    public void setDeleteOwnLessonContent(boolean deleteOwnLessonContent) {
        this.deleteOwnLessonContent = deleteOwnLessonContent;
    }

    @JsonProperty("delete own offline quiz")
    public boolean isDeleteOwnOfflineQuiz() {
        return deleteOwnOfflineQuiz;
    }

    @JsonProperty("delete own offline quiz")
    public void setDeleteOwnOfflineQuiz(boolean deleteOwnOfflineQuiz) {
        this.deleteOwnOfflineQuiz = deleteOwnOfflineQuiz;
    }

    @JsonProperty("delete own scorm content")
    public boolean isDeleteOwnScormContent() {
        return deleteOwnScormContent;
    }

    @JsonProperty("delete own scorm content")
    public void setDeleteOwnScormContent(boolean deleteOwnScormContent) {
        this.deleteOwnScormContent = deleteOwnScormContent;
    }

    @JsonProperty("delete own sla quiz")
    public boolean isDeleteOwnSlaQuiz() {
        return deleteOwnSlaQuiz;
    }

    @JsonProperty("delete own sla quiz")
    public void setDeleteOwnSlaQuiz(boolean deleteOwnSlaQuiz) {
        this.deleteOwnSlaQuiz = deleteOwnSlaQuiz;
    }

    @JsonProperty("delete own subject_banner content")
    public boolean isDeleteOwnSubjectBannerContent() {
        return deleteOwnSubjectBannerContent;
    }

    @JsonProperty("delete own subject_banner content")
    public void setDeleteOwnSubjectBannerContent(boolean deleteOwnSubjectBannerContent) {
        this.deleteOwnSubjectBannerContent = deleteOwnSubjectBannerContent;
    }

    @JsonProperty("download any certificate")
    public boolean isDownloadAnyCertificate() {
        return downloadAnyCertificate;
    }

    @JsonProperty("download any certificate")
    public void setDownloadAnyCertificate(boolean downloadAnyCertificate) {
        this.downloadAnyCertificate = downloadAnyCertificate;
    }

    @JsonProperty("edit any assignment quiz")
    public boolean isEditAnyAssignmentQuiz() {
        return editAnyAssignmentQuiz;
    }

    @JsonProperty("edit any assignment quiz")
    public void setEditAnyAssignmentQuiz(boolean editAnyAssignmentQuiz) {
        this.editAnyAssignmentQuiz = editAnyAssignmentQuiz;
    }

    @JsonProperty("edit any assignment_clone quiz")
    public boolean isEditAnyAssignmentCloneQuiz() {
        return editAnyAssignmentCloneQuiz;
    }

    @JsonProperty("edit any assignment_clone quiz")
    public void setEditAnyAssignmentCloneQuiz(boolean editAnyAssignmentCloneQuiz) {
        this.editAnyAssignmentCloneQuiz = editAnyAssignmentCloneQuiz;
    }

    @JsonProperty("edit any offline quiz")
    public boolean isEditAnyOfflineQuiz() {
        return editAnyOfflineQuiz;
    }

    @JsonProperty("edit any offline quiz")
    public void setEditAnyOfflineQuiz(boolean editAnyOfflineQuiz) {
        this.editAnyOfflineQuiz = editAnyOfflineQuiz;
    }

    @JsonProperty("edit any sla quiz")
    public boolean isEditAnySlaQuiz() {
        return editAnySlaQuiz;
    }

    @JsonProperty("edit any sla quiz")
    public void setEditAnySlaQuiz(boolean editAnySlaQuiz) {
        this.editAnySlaQuiz = editAnySlaQuiz;
    }

    @JsonProperty("edit any story")
    public boolean isEditAnyStory() {
        return editAnyStory;
    }

    @JsonProperty("edit any story")
    public void setEditAnyStory(boolean editAnyStory) {
        this.editAnyStory = editAnyStory;
    }

    @JsonProperty("edit any thought")
    public boolean isEditAnyThought() {
        return editAnyThought;
    }

    @JsonProperty("edit any thought")
    public void setEditAnyThought(boolean editAnyThought) {
        this.editAnyThought = editAnyThought;
    }

    @JsonProperty("edit any thought comment")
    public boolean isEditAnyThoughtComment() {
        return editAnyThoughtComment;
    }

    @JsonProperty("edit any thought comment")
    public void setEditAnyThoughtComment(boolean editAnyThoughtComment) {
        this.editAnyThoughtComment = editAnyThoughtComment;
    }

    @JsonProperty("edit own assignment quiz")
    public boolean isEditOwnAssignmentQuiz() {
        return editOwnAssignmentQuiz;
    }

    @JsonProperty("edit own assignment quiz")
    public void setEditOwnAssignmentQuiz(boolean editOwnAssignmentQuiz) {
        this.editOwnAssignmentQuiz = editOwnAssignmentQuiz;
    }

    @JsonProperty("edit own assignment_clone quiz")
    public boolean isEditOwnAssignmentCloneQuiz() {
        return editOwnAssignmentCloneQuiz;
    }

    @JsonProperty("edit own assignment_clone quiz")
    public void setEditOwnAssignmentCloneQuiz(boolean editOwnAssignmentCloneQuiz) {
        this.editOwnAssignmentCloneQuiz = editOwnAssignmentCloneQuiz;
    }

    @JsonProperty("edit own offline quiz")
    public boolean isEditOwnOfflineQuiz() {
        return editOwnOfflineQuiz;
    }

    @JsonProperty("edit own offline quiz")
    public void setEditOwnOfflineQuiz(boolean editOwnOfflineQuiz) {
        this.editOwnOfflineQuiz = editOwnOfflineQuiz;
    }

    @JsonProperty("edit own sla quiz")
    public boolean isEditOwnSlaQuiz() {
        return editOwnSlaQuiz;
    }

    @JsonProperty("edit own sla quiz")
    public void setEditOwnSlaQuiz(boolean editOwnSlaQuiz) {
        this.editOwnSlaQuiz = editOwnSlaQuiz;
    }

    @JsonProperty("edit results")
    public boolean isEditResults() {
        return editResults;
    }

    @JsonProperty("edit results")
    public void setEditResults(boolean editResults) {
        this.editResults = editResults;
    }

    // Each follow getter reports only its own key; reading the flag getter says nothing about the
    // matching unflag key.
    @JsonProperty("follow_thought_flag question")
    public boolean isFollowThoughtFlagQuestion() {
        return followThoughtFlagQuestion;
    }

    @JsonProperty("follow_thought_flag question")
    public void setFollowThoughtFlagQuestion(boolean followThoughtFlagQuestion) {
        this.followThoughtFlagQuestion = followThoughtFlagQuestion;
    }

    @JsonProperty("follow_thought_flag thought")
    public boolean isFollowThoughtFlagThought() {
        return followThoughtFlagThought;
    }

    @JsonProperty("follow_thought_flag thought")
    public void setFollowThoughtFlagThought(boolean followThoughtFlagThought) {
        this.followThoughtFlagThought = followThoughtFlagThought;
    }

    @JsonProperty("follow_thought_unflag question")
    public boolean isFollowThoughtUnflagQuestion() {
        return followThoughtUnflagQuestion;
    }

    @JsonProperty("follow_thought_unflag question")
    public void setFollowThoughtUnflagQuestion(boolean followThoughtUnflagQuestion) {
        this.followThoughtUnflagQuestion = followThoughtUnflagQuestion;
    }

    @JsonProperty("follow_thought_unflag thought")
    public boolean isFollowThoughtUnflagThought() {
        return followThoughtUnflagThought;
    }

    @JsonProperty("follow_thought_unflag thought")
    public void setFollowThoughtUnflagThought(boolean followThoughtUnflagThought) {
        this.followThoughtUnflagThought = followThoughtUnflagThought;
    }

    @JsonProperty("grade og mastery report")
    public boolean isGradeOgMasteryReport() {
        return gradeOgMasteryReport;
    }

    @JsonProperty("grade og mastery report")
    public void setGradeOgMasteryReport(boolean gradeOgMasteryReport) {
        this.gradeOgMasteryReport = gradeOgMasteryReport;
    }

    @JsonProperty("grade quiz answers")
    public boolean isGradeQuizAnswers() {
        return gradeQuizAnswers;
    }

    @JsonProperty("grade quiz answers")
    public void setGradeQuizAnswers(boolean gradeQuizAnswers) {
        this.gradeQuizAnswers = gradeQuizAnswers;
    }

    @JsonProperty("hide access to thought comments")
    public boolean isHideAccessToThoughtComments() {
        return hideAccessToThoughtComments;
    }

    @JsonProperty("hide access to thought comments")
    public void setHideAccessToThoughtComments(boolean hideAccessToThoughtComments) {
        this.hideAccessToThoughtComments = hideAccessToThoughtComments;
    }

    @JsonProperty("like_flag thought")
    public boolean isLikeFlagThought() {
        return likeFlagThought;
    }

    @JsonProperty("like_flag thought")
    public void setLikeFlagThought(boolean likeFlagThought) {
        this.likeFlagThought = likeFlagThought;
    }

    @JsonProperty("like_unflag thought")
    public boolean isLikeUnflagThought() {
        return likeUnflagThought;
    }

    @JsonProperty("like_unflag thought")
    public void setLikeUnflagThought(boolean likeUnflagThought) {
        this.likeUnflagThought = likeUnflagThought;
    }

    @JsonProperty("limit access to thought comments")
    public boolean isLimitAccessToThoughtComments() {
        return limitAccessToThoughtComments;
    }

    @JsonProperty("limit access to thought comments")
    public void setLimitAccessToThoughtComments(boolean limitAccessToThoughtComments) {
        this.limitAccessToThoughtComments = limitAccessToThoughtComments;
    }

    @JsonProperty("manage sections")
    public boolean isManageSections() {
        return manageSections;
    }

    @JsonProperty("manage sections")
    public void setManageSections(boolean manageSections) {
        this.manageSections = manageSections;
    }

    @JsonProperty("manage sessions")
    public boolean isManageSessions() {
        return manageSessions;
    }

    @JsonProperty("manage sessions")
    public void setManageSessions(boolean manageSessions) {
        this.manageSessions = manageSessions;
    }

    @JsonProperty("manage story mandatory tags")
    public boolean isManageStoryMandatoryTags() {
        return manageStoryMandatoryTags;
    }

    @JsonProperty("manage story mandatory tags")
    public void setManageStoryMandatoryTags(boolean manageStoryMandatoryTags) {
        this.manageStoryMandatoryTags = manageStoryMandatoryTags;
    }

    // No negation takes place: this returns true exactly when the stored "no userpoints" value is
    // true.
    @JsonProperty("no userpoints")
    public boolean isNoUserpoints() {
        return noUserpoints;
    }

    @JsonProperty("no userpoints")
    public void setNoUserpoints(boolean noUserpoints) {
        this.noUserpoints = noUserpoints;
    }

    // The pin getters for "any" and "own" return independent values.
    @JsonProperty("pin any post")
    public boolean isPinAnyPost() {
        return pinAnyPost;
    }

    @JsonProperty("pin any post")
    public void setPinAnyPost(boolean pinAnyPost) {
        this.pinAnyPost = pinAnyPost;
    }

    @JsonProperty("pin own post")
    public boolean isPinOwnPost() {
        return pinOwnPost;
    }

    @JsonProperty("pin own post")
    public void setPinOwnPost(boolean pinOwnPost) {
        this.pinOwnPost = pinOwnPost;
    }

    @JsonProperty("publish final scores")
    public boolean isPublishFinalScores() {
        return publishFinalScores;
    }

    @JsonProperty("publish final scores")
    public void setPublishFinalScores(boolean publishFinalScores) {
        this.publishFinalScores = publishFinalScores;
    }

    @JsonProperty("publish final user score")
    public boolean isPublishFinalUserScore() {
        return publishFinalUserScore;
    }

    @JsonProperty("publish final user score")
    public void setPublishFinalUserScore(boolean publishFinalUserScore) {
        this.publishFinalUserScore = publishFinalUserScore;
    }

    @JsonProperty("publish own assignment quiz")
    public boolean isPublishOwnAssignmentQuiz() {
        return publishOwnAssignmentQuiz;
    }

    @JsonProperty("publish own assignment quiz")
    public void setPublishOwnAssignmentQuiz(boolean publishOwnAssignmentQuiz) {
        this.publishOwnAssignmentQuiz = publishOwnAssignmentQuiz;
    }

    @JsonProperty("publish own assignment_clone quiz")
    public boolean isPublishOwnAssignmentCloneQuiz() {
        return publishOwnAssignmentCloneQuiz;
    }

    @JsonProperty("publish own assignment_clone quiz")
    public void setPublishOwnAssignmentCloneQuiz(boolean publishOwnAssignmentCloneQuiz) {
        this.publishOwnAssignmentCloneQuiz = publishOwnAssignmentCloneQuiz;
    }

    @JsonProperty("publish own offline quiz")
    public boolean isPublishOwnOfflineQuiz() {
        return publishOwnOfflineQuiz;
    }

    @JsonProperty("publish own offline quiz")
    public void setPublishOwnOfflineQuiz(boolean publishOwnOfflineQuiz) {
        this.publishOwnOfflineQuiz = publishOwnOfflineQuiz;
    }

    @JsonProperty("publish own sla quiz")
    public boolean isPublishOwnSlaQuiz() {
        return publishOwnSlaQuiz;
    }

    @JsonProperty("publish own sla quiz")
    public void setPublishOwnSlaQuiz(boolean publishOwnSlaQuiz) {
        this.publishOwnSlaQuiz = publishOwnSlaQuiz;
    }

    @JsonProperty("publish quiz user score")
    public boolean isPublishQuizUserScore() {
        return publishQuizUserScore;
    }

    @JsonProperty("publish quiz user score")
    public void setPublishQuizUserScore(boolean publishQuizUserScore) {
        this.publishQuizUserScore = publishQuizUserScore;
    }

    @JsonProperty("send thought as announcement")
    public boolean isSendThoughtAsAnnouncement() {
        return sendThoughtAsAnnouncement;
    }

    @JsonProperty("send thought as announcement")
    public void setSendThoughtAsAnnouncement(boolean sendThoughtAsAnnouncement) {
        this.sendThoughtAsAnnouncement = sendThoughtAsAnnouncement;
    }

    @JsonProperty("send thought as announcement via mail")
    public boolean isSendThoughtAsAnnouncementViaMail() {
        return sendThoughtAsAnnouncementViaMail;
    }

    @JsonProperty("send thought as announcement via mail")
    public void setSendThoughtAsAnnouncementViaMail(boolean sendThoughtAsAnnouncementViaMail) {
        this.sendThoughtAsAnnouncementViaMail = sendThoughtAsAnnouncementViaMail;
    }

    @JsonProperty("send thought as announcement via simple")
    public boolean isSendThoughtAsAnnouncementViaSimple() {
        return sendThoughtAsAnnouncementViaSimple;
    }

    @JsonProperty("send thought as announcement via simple")
    public void setSendThoughtAsAnnouncementViaSimple(boolean sendThoughtAsAnnouncementViaSimple) {
        this.sendThoughtAsAnnouncementViaSimple = sendThoughtAsAnnouncementViaSimple;
    }

    @JsonProperty("set grade scheme")
    public boolean isSetGradeScheme() {
        return setGradeScheme;
    }

    // The doubled "Set" comes from the setter prefix added to the key's own leading word "set";
    // the annotation still binds it to "set grade scheme".
    @JsonProperty("set grade scheme")
    public void setSetGradeScheme(boolean setGradeScheme) {
        this.setGradeScheme = setGradeScheme;
    }

    @JsonProperty("set weightage")
    public boolean isSetWeightage() {
        return setWeightage;
    }

    // The same doubled prefix applies here, bound to the key "set weightage".
    @JsonProperty("set weightage")
    public void setSetWeightage(boolean setWeightage) {
        this.setWeightage = setWeightage;
    }

    @JsonProperty("take attendance")
    public boolean isTakeAttendance() {
        return takeAttendance;
    }

    @JsonProperty("take attendance")
    public void setTakeAttendance(boolean takeAttendance) {
        this.takeAttendance = takeAttendance;
    }

    // The long accessor names join both parts of the key in camel case. Jackson binds them through
    // the annotation, so neither their length nor their wording affects matching.
    @JsonProperty("thought_comment_like_flag comment_thought_thought")
    public boolean isThoughtCommentLikeFlagCommentThoughtThought() {
        return thoughtCommentLikeFlagCommentThoughtThought;
    }

    @JsonProperty("thought_comment_like_flag comment_thought_thought")
    public void setThoughtCommentLikeFlagCommentThoughtThought(boolean thoughtCommentLikeFlagCommentThoughtThought) {
        this.thoughtCommentLikeFlagCommentThoughtThought = thoughtCommentLikeFlagCommentThoughtThought;
    }

    @JsonProperty("thought_comment_like_unflag comment_thought_thought")
    public boolean isThoughtCommentLikeUnflagCommentThoughtThought() {
        return thoughtCommentLikeUnflagCommentThoughtThought;
    }

    @JsonProperty("thought_comment_like_unflag comment_thought_thought")
    public void setThoughtCommentLikeUnflagCommentThoughtThought(boolean thoughtCommentLikeUnflagCommentThoughtThought) {
        this.thoughtCommentLikeUnflagCommentThoughtThought = thoughtCommentLikeUnflagCommentThoughtThought;
    }

    // The getter writes the key with the comment_thought_question target, matching the field.
    @JsonProperty("thought_comment_mark_as_right_flag comment_thought_question")
    public boolean isThoughtCommentMarkAsRightFlagCommentThoughtQuestion() {
        return thoughtCommentMarkAsRightFlagCommentThoughtQuestion;
    }

    @JsonProperty("thought_comment_mark_as_right_flag comment_thought_question")
    public void setThoughtCommentMarkAsRightFlagCommentThoughtQuestion(boolean thoughtCommentMarkAsRightFlagCommentThoughtQuestion) {
        this.thoughtCommentMarkAsRightFlagCommentThoughtQuestion = thoughtCommentMarkAsRightFlagCommentThoughtQuestion;
    }

    @JsonProperty("thought_comment_mark_as_right_unflag comment_thought_question")
    public boolean isThoughtCommentMarkAsRightUnflagCommentThoughtQuestion() {
        return thoughtCommentMarkAsRightUnflagCommentThoughtQuestion;
    }

    @JsonProperty("thought_comment_mark_as_right_unflag comment_thought_question")
    public void setThoughtCommentMarkAsRightUnflagCommentThoughtQuestion(boolean thoughtCommentMarkAsRightUnflagCommentThoughtQuestion) {
        this.thoughtCommentMarkAsRightUnflagCommentThoughtQuestion = thoughtCommentMarkAsRightUnflagCommentThoughtQuestion;
    }

    @JsonProperty("thought_comment_read_flag comment_thought_thought")
    public boolean isThoughtCommentReadFlagCommentThoughtThought() {
        return thoughtCommentReadFlagCommentThoughtThought;
    }

    @JsonProperty("thought_comment_read_flag comment_thought_thought")
    public void setThoughtCommentReadFlagCommentThoughtThought(boolean thoughtCommentReadFlagCommentThoughtThought) {
        this.thoughtCommentReadFlagCommentThoughtThought = thoughtCommentReadFlagCommentThoughtThought;
    }

    @JsonProperty("thought_comment_read_unflag comment_thought_thought")
    public boolean isThoughtCommentReadUnflagCommentThoughtThought() {
        return thoughtCommentReadUnflagCommentThoughtThought;
    }

    @JsonProperty("thought_comment_read_unflag comment_thought_thought")
    public void setThoughtCommentReadUnflagCommentThoughtThought(boolean thoughtCommentReadUnflagCommentThoughtThought) {
        this.thoughtCommentReadUnflagCommentThoughtThought = thoughtCommentReadUnflagCommentThoughtThought;
    }

    @JsonProperty("thought_mark_as_good_flag question")
    public boolean isThoughtMarkAsGoodFlagQuestion() {
        return thoughtMarkAsGoodFlagQuestion;
    }

    @JsonProperty("thought_mark_as_good_flag question")
    public void setThoughtMarkAsGoodFlagQuestion(boolean thoughtMarkAsGoodFlagQuestion) {
        this.thoughtMarkAsGoodFlagQuestion = thoughtMarkAsGoodFlagQuestion;
    }

    @JsonProperty("thought_mark_as_good_flag thought")
    public boolean isThoughtMarkAsGoodFlagThought() {
        return thoughtMarkAsGoodFlagThought;
    }

    @JsonProperty("thought_mark_as_good_flag thought")
    public void setThoughtMarkAsGoodFlagThought(boolean thoughtMarkAsGoodFlagThought) {
        this.thoughtMarkAsGoodFlagThought = thoughtMarkAsGoodFlagThought;
    }

    @JsonProperty("thought_mark_as_good_unflag question")
    public boolean isThoughtMarkAsGoodUnflagQuestion() {
        return thoughtMarkAsGoodUnflagQuestion;
    }

    @JsonProperty("thought_mark_as_good_unflag question")
    public void setThoughtMarkAsGoodUnflagQuestion(boolean thoughtMarkAsGoodUnflagQuestion) {
        this.thoughtMarkAsGoodUnflagQuestion = thoughtMarkAsGoodUnflagQuestion;
    }

    @JsonProperty("thought_mark_as_good_unflag thought")
    public boolean isThoughtMarkAsGoodUnflagThought() {
        return thoughtMarkAsGoodUnflagThought;
    }

    @JsonProperty("thought_mark_as_good_unflag thought")
    public void setThoughtMarkAsGoodUnflagThought(boolean thoughtMarkAsGoodUnflagThought) {
        this.thoughtMarkAsGoodUnflagThought = thoughtMarkAsGoodUnflagThought;
    }

    // The homework target appears only in the mark_as_seen keys, so this pair of accessors has no
    // read or mark_as_good counterpart.
    @JsonProperty("thought_mark_as_seen_flag homework")
    public boolean isThoughtMarkAsSeenFlagHomework() {
        return thoughtMarkAsSeenFlagHomework;
    }

    @JsonProperty("thought_mark_as_seen_flag homework")
    public void setThoughtMarkAsSeenFlagHomework(boolean thoughtMarkAsSeenFlagHomework) {
        this.thoughtMarkAsSeenFlagHomework = thoughtMarkAsSeenFlagHomework;
    }

    @JsonProperty("thought_mark_as_seen_flag question")
    public boolean isThoughtMarkAsSeenFlagQuestion() {
        return thoughtMarkAsSeenFlagQuestion;
    }

    @JsonProperty("thought_mark_as_seen_flag question")
    public void setThoughtMarkAsSeenFlagQuestion(boolean thoughtMarkAsSeenFlagQuestion) {
        this.thoughtMarkAsSeenFlagQuestion = thoughtMarkAsSeenFlagQuestion;
    }

    @JsonProperty("thought_mark_as_seen_flag thought")
    public boolean isThoughtMarkAsSeenFlagThought() {
        return thoughtMarkAsSeenFlagThought;
    }

    @JsonProperty("thought_mark_as_seen_flag thought")
    public void setThoughtMarkAsSeenFlagThought(boolean thoughtMarkAsSeenFlagThought) {
        this.thoughtMarkAsSeenFlagThought = thoughtMarkAsSeenFlagThought;
    }

    @JsonProperty("thought_mark_as_seen_unflag homework")
    public boolean isThoughtMarkAsSeenUnflagHomework() {
        return thoughtMarkAsSeenUnflagHomework;
    }

    @JsonProperty("thought_mark_as_seen_unflag homework")
    public void setThoughtMarkAsSeenUnflagHomework(boolean thoughtMarkAsSeenUnflagHomework) {
        this.thoughtMarkAsSeenUnflagHomework = thoughtMarkAsSeenUnflagHomework;
    }

    @JsonProperty("thought_mark_as_seen_unflag question")
    public boolean isThoughtMarkAsSeenUnflagQuestion() {
        return thoughtMarkAsSeenUnflagQuestion;
    }

    @JsonProperty("thought_mark_as_seen_unflag question")
    public void setThoughtMarkAsSeenUnflagQuestion(boolean thoughtMarkAsSeenUnflagQuestion) {
        this.thoughtMarkAsSeenUnflagQuestion = thoughtMarkAsSeenUnflagQuestion;
    }

    @JsonProperty("thought_mark_as_seen_unflag thought")
    public boolean isThoughtMarkAsSeenUnflagThought() {
        return thoughtMarkAsSeenUnflagThought;
    }

    @JsonProperty("thought_mark_as_seen_unflag thought")
    public void setThoughtMarkAsSeenUnflagThought(boolean thoughtMarkAsSeenUnflagThought) {
        this.thoughtMarkAsSeenUnflagThought = thoughtMarkAsSeenUnflagThought;
    }

    @JsonProperty("thought_read_flag question")
    public boolean isThoughtReadFlagQuestion() {
        return thoughtReadFlagQuestion;
    }

    @JsonProperty("thought_read_flag question")
    public void setThoughtReadFlagQuestion(boolean thoughtReadFlagQuestion) {
        this.thoughtReadFlagQuestion = thoughtReadFlagQuestion;
    }

    @JsonProperty("thought_read_flag thought")
    public boolean isThoughtReadFlagThought() {
        return thoughtReadFlagThought;
    }

    @JsonProperty("thought_read_flag thought")
    public void setThoughtReadFlagThought(boolean thoughtReadFlagThought) {
        this.thoughtReadFlagThought = thoughtReadFlagThought;
    }

    @JsonProperty("thought_read_unflag question")
    public boolean isThoughtReadUnflagQuestion() {
        return thoughtReadUnflagQuestion;
    }

    @JsonProperty("thought_read_unflag question")
    public void setThoughtReadUnflagQuestion(boolean thoughtReadUnflagQuestion) {
        this.thoughtReadUnflagQuestion = thoughtReadUnflagQuestion;
    }

    @JsonProperty("thought_read_unflag thought")
    public boolean isThoughtReadUnflagThought() {
        return thoughtReadUnflagThought;
    }

    @JsonProperty("thought_read_unflag thought")
    public void setThoughtReadUnflagThought(boolean thoughtReadUnflagThought) {
        this.thoughtReadUnflagThought = thoughtReadUnflagThought;
    }

    // Returns the unpin flag alone; the class does not compare it with the pin flags.
    @JsonProperty("unpin any post")
    public boolean isUnpinAnyPost() {
        return unpinAnyPost;
    }

    @JsonProperty("unpin any post")
    public void setUnpinAnyPost(boolean unpinAnyPost) {
        this.unpinAnyPost = unpinAnyPost;
    }

    @JsonProperty("unpin own post")
    public boolean isUnpinOwnPost() {
        return unpinOwnPost;
    }

    @JsonProperty("unpin own post")
    public void setUnpinOwnPost(boolean unpinOwnPost) {
        this.unpinOwnPost = unpinOwnPost;
    }

    // The getter is bound to the "update any lesson content" key. Renaming the method alone
    // leaves the key unchanged.
    @JsonProperty("update any lesson content")
    public boolean isUpdateAnyLessonContent() {
        return updateAnyLessonContent;
    }

    // This setter is the one that receives the "update" key when reading. Its annotation has to
    // stay identical to the field's.
    @JsonProperty("update any lesson content")
    public void setUpdateAnyLessonContent(boolean updateAnyLessonContent) {
        this.updateAnyLessonContent = updateAnyLessonContent;
    }

    // The getter writes the key with "subject_banner" underscored, as the annotation spells it.
    @JsonProperty("update any subject_banner content")
    public boolean isUpdateAnySubjectBannerContent() {
        return updateAnySubjectBannerContent;
    }

    @JsonProperty("update any subject_banner content")
    public void setUpdateAnySubjectBannerContent(boolean updateAnySubjectBannerContent) {
        this.updateAnySubjectBannerContent = updateAnySubjectBannerContent;
    }

    @JsonProperty("update group display")
    public boolean isUpdateGroupDisplay() {
        return updateGroupDisplay;
    }

    @JsonProperty("update group display")
    public void setUpdateGroupDisplay(boolean updateGroupDisplay) {
        this.updateGroupDisplay = updateGroupDisplay;
    }

    @JsonProperty("update own album content")
    public boolean isUpdateOwnAlbumContent() {
        return updateOwnAlbumContent;
    }

    @JsonProperty("update own album content")
    public void setUpdateOwnAlbumContent(boolean updateOwnAlbumContent) {
        this.updateOwnAlbumContent = updateOwnAlbumContent;
    }

    @JsonProperty("update own challenge content")
    public boolean isUpdateOwnChallengeContent() {
        return updateOwnChallengeContent;
    }

    @JsonProperty("update own challenge content")
    public void setUpdateOwnChallengeContent(boolean updateOwnChallengeContent) {
        this.updateOwnChallengeContent = updateOwnChallengeContent;
    }

    @JsonProperty("update own gdrive_doc content")
    public boolean isUpdateOwnGdriveDocContent() {
        return updateOwnGdriveDocContent;
    }

    @JsonProperty("update own gdrive_doc content")
    public void setUpdateOwnGdriveDocContent(boolean updateOwnGdriveDocContent) {
        this.updateOwnGdriveDocContent = updateOwnGdriveDocContent;
    }

    @JsonProperty("update own lesson content")
    public boolean isUpdateOwnLessonContent() {
        return updateOwnLessonContent;
    }

    @JsonProperty("update own lesson content")
    public void setUpdateOwnLessonContent(boolean updateOwnLessonContent) {
        this.updateOwnLessonContent = updateOwnLessonContent;
    }

    @JsonProperty("update own scorm content")
    public boolean isUpdateOwnScormContent() {
        return updateOwnScormContent;
    }

    @JsonProperty("update own scorm content")
    public void setUpdateOwnScormContent(boolean updateOwnScormContent) {
        this.updateOwnScormContent = updateOwnScormContent;
    }

    @JsonProperty("update own subject_banner content")
    public boolean isUpdateOwnSubjectBannerContent() {
        return updateOwnSubjectBannerContent;
    }

    @JsonProperty("update own subject_banner content")
    public void setUpdateOwnSubjectBannerContent(boolean updateOwnSubjectBannerContent) {
        this.updateOwnSubjectBannerContent = updateOwnSubjectBannerContent;
    }

    // The getter writes the single token "update_challenge_task_status", with no spaces.
    @JsonProperty("update_challenge_task_status")
    public boolean isUpdateChallengeTaskStatus() {
        return updateChallengeTaskStatus;
    }

    @JsonProperty("update_challenge_task_status")
    public void setUpdateChallengeTaskStatus(boolean updateChallengeTaskStatus) {
        this.updateChallengeTaskStatus = updateChallengeTaskStatus;
    }

    @JsonProperty("view albums")
    public boolean isViewAlbums() {
        return viewAlbums;
    }

    @JsonProperty("view albums")
    public void setViewAlbums(boolean viewAlbums) {
        this.viewAlbums = viewAlbums;
    }

    // This getter is separate from isViewClassroomDashboard near the end; each returns only its
    // own field.
    @JsonProperty("view all classroom dashboard")
    public boolean isViewAllClassroomDashboard() {
        return viewAllClassroomDashboard;
    }

    @JsonProperty("view all classroom dashboard")
    public void setViewAllClassroomDashboard(boolean viewAllClassroomDashboard) {
        this.viewAllClassroomDashboard = viewAllClassroomDashboard;
    }

    @JsonProperty("view all scores")
    public boolean isViewAllScores() {
        return viewAllScores;
    }

    @JsonProperty("view all scores")
    public void setViewAllScores(boolean viewAllScores) {
        this.viewAllScores = viewAllScores;
    }

    @JsonProperty("view anonymous thought posters")
    public boolean isViewAnonymousThoughtPosters() {
        return viewAnonymousThoughtPosters;
    }

    @JsonProperty("view anonymous thought posters")
    public void setViewAnonymousThoughtPosters(boolean viewAnonymousThoughtPosters) {
        this.viewAnonymousThoughtPosters = viewAnonymousThoughtPosters;
    }

    @JsonProperty("view any gradebook")
    public boolean isViewAnyGradebook() {
        return viewAnyGradebook;
    }

    @JsonProperty("view any gradebook")
    public void setViewAnyGradebook(boolean viewAnyGradebook) {
        this.viewAnyGradebook = viewAnyGradebook;
    }

    @JsonProperty("view any og stream")
    public boolean isViewAnyOgStream() {
        return viewAnyOgStream;
    }

    @JsonProperty("view any og stream")
    public void setViewAnyOgStream(boolean viewAnyOgStream) {
        this.viewAnyOgStream = viewAnyOgStream;
    }

    @JsonProperty("view attendance")
    public boolean isViewAttendance() {
        return viewAttendance;
    }

    @JsonProperty("view attendance")
    public void setViewAttendance(boolean viewAttendance) {
        this.viewAttendance = viewAttendance;
    }

    @JsonProperty("view classroom stories")
    public boolean isViewClassroomStories() {
        return viewClassroomStories;
    }

    @JsonProperty("view classroom stories")
    public void setViewClassroomStories(boolean viewClassroomStories) {
        this.viewClassroomStories = viewClassroomStories;
    }

    @JsonProperty("view classroom stories stats")
    public boolean isViewClassroomStoriesStats() {
        return viewClassroomStoriesStats;
    }

    @JsonProperty("view classroom stories stats")
    public void setViewClassroomStoriesStats(boolean viewClassroomStoriesStats) {
        this.viewClassroomStoriesStats = viewClassroomStoriesStats;
    }

    @JsonProperty("view collaborations")
    public boolean isViewCollaborations() {
        return viewCollaborations;
    }

    @JsonProperty("view collaborations")
    public void setViewCollaborations(boolean viewCollaborations) {
        this.viewCollaborations = viewCollaborations;
    }

    @JsonProperty("view grade stats")
    public boolean isViewGradeStats() {
        return viewGradeStats;
    }

    @JsonProperty("view grade stats")
    public void setViewGradeStats(boolean viewGradeStats) {
        this.viewGradeStats = viewGradeStats;
    }

    @JsonProperty("view leaderboard")
    public boolean isViewLeaderboard() {
        return viewLeaderboard;
    }

    @JsonProperty("view leaderboard")
    public void setViewLeaderboard(boolean viewLeaderboard) {
        this.viewLeaderboard = viewLeaderboard;
    }

    @JsonProperty("view members")
    public boolean isViewMembers() {
        return viewMembers;
    }

    @JsonProperty("view members")
    public void setViewMembers(boolean viewMembers) {
        this.viewMembers = viewMembers;
    }

    @JsonProperty("view og mastery report")
    public boolean isViewOgMasteryReport() {
        return viewOgMasteryReport;
    }

    @JsonProperty("view og mastery report")
    public void setViewOgMasteryReport(boolean viewOgMasteryReport) {
        this.viewOgMasteryReport = viewOgMasteryReport;
    }

    @JsonProperty("view onenote")
    public boolean isViewOnenote() {
        return viewOnenote;
    }

    @JsonProperty("view onenote")
    public void setViewOnenote(boolean viewOnenote) {
        this.viewOnenote = viewOnenote;
    }

    @JsonProperty("view parent thoughts also")
    public boolean isViewParentThoughtsAlso() {
        return viewParentThoughtsAlso;
    }

    @JsonProperty("view parent thoughts also")
    public void setViewParentThoughtsAlso(boolean viewParentThoughtsAlso) {
        this.viewParentThoughtsAlso = viewParentThoughtsAlso;
    }

    @JsonProperty("view pastoral report")
    public boolean isViewPastoralReport() {
        return viewPastoralReport;
    }

    @JsonProperty("view pastoral report")
    public void setViewPastoralReport(boolean viewPastoralReport) {
        this.viewPastoralReport = viewPastoralReport;
    }

    @JsonProperty("view poll individual voters")
    public boolean isViewPollIndividualVoters() {
        return viewPollIndividualVoters;
    }

    @JsonProperty("view poll individual voters")
    public void setViewPollIndividualVoters(boolean viewPollIndividualVoters) {
        this.viewPollIndividualVoters = viewPollIndividualVoters;
    }

    // Returns the flag for the key without "own". isViewOwnPollResultBeforeVoting near the top
    // reads a different field.
    @JsonProperty("view poll result before voting")
    public boolean isViewPollResultBeforeVoting() {
        return viewPollResultBeforeVoting;
    }

    @JsonProperty("view poll result before voting")
    public void setViewPollResultBeforeVoting(boolean viewPollResultBeforeVoting) {
        this.viewPollResultBeforeVoting = viewPollResultBeforeVoting;
    }

    @JsonProperty("view report abuse statistics")
    public boolean isViewReportAbuseStatistics() {
        return viewReportAbuseStatistics;
    }

    @JsonProperty("view report abuse statistics")
    public void setViewReportAbuseStatistics(boolean viewReportAbuseStatistics) {
        this.viewReportAbuseStatistics = viewReportAbuseStatistics;
    }

    @JsonProperty("view seen stats for any post")
    public boolean isViewSeenStatsForAnyPost() {
        return viewSeenStatsForAnyPost;
    }

    @JsonProperty("view seen stats for any post")
    public void setViewSeenStatsForAnyPost(boolean viewSeenStatsForAnyPost) {
        this.viewSeenStatsForAnyPost = viewSeenStatsForAnyPost;
    }

    @JsonProperty("view seen stats for own post")
    public boolean isViewSeenStatsForOwnPost() {
        return viewSeenStatsForOwnPost;
    }

    @JsonProperty("view seen stats for own post")
    public void setViewSeenStatsForOwnPost(boolean viewSeenStatsForOwnPost) {
        this.viewSeenStatsForOwnPost = viewSeenStatsForOwnPost;
    }

    @JsonProperty("view sessions")
    public boolean isViewSessions() {
        return viewSessions;
    }

    @JsonProperty("view sessions")
    public void setViewSessions(boolean viewSessions) {
        this.viewSessions = viewSessions;
    }

    @JsonProperty("view thought comment vote stats")
    public boolean isViewThoughtCommentVoteStats() {
        return viewThoughtCommentVoteStats;
    }

    @JsonProperty("view thought comment vote stats")
    public void setViewThoughtCommentVoteStats(boolean viewThoughtCommentVoteStats) {
        this.viewThoughtCommentVoteStats = viewThoughtCommentVoteStats;
    }

    @JsonProperty("view thought comments")
    public boolean isViewThoughtComments() {
        return viewThoughtComments;
    }

    @JsonProperty("view thought comments")
    public void setViewThoughtComments(boolean viewThoughtComments) {
        this.viewThoughtComments = viewThoughtComments;
    }

    @JsonProperty("view thought stats")
    public boolean isViewThoughtStats() {
        return viewThoughtStats;
    }

    @JsonProperty("view thought stats")
    public void setViewThoughtStats(boolean viewThoughtStats) {
        this.viewThoughtStats = viewThoughtStats;
    }

    @JsonProperty("view thoughts")
    public boolean isViewThoughts() {
        return viewThoughts;
    }

    @JsonProperty("view thoughts")
    public void setViewThoughts(boolean viewThoughts) {
        this.viewThoughts = viewThoughts;
    }

    // The getter writes the underscored key "view_challenge_summary" exactly as the annotation
    // spells it.
    @JsonProperty("view_challenge_summary")
    public boolean isViewChallengeSummary() {
        return viewChallengeSummary;
    }

    @JsonProperty("view_challenge_summary")
    public void setViewChallengeSummary(boolean viewChallengeSummary) {
        this.viewChallengeSummary = viewChallengeSummary;
    }

    @JsonProperty("view_lesson_stats")
    public boolean isViewLessonStats() {
        return viewLessonStats;
    }

    @JsonProperty("view_lesson_stats")
    public void setViewLessonStats(boolean viewLessonStats) {
        this.viewLessonStats = viewLessonStats;
    }

    // Jackson calls this getter late in output because of its place in the order list, not because
    // of where the method sits in the class.
    @JsonProperty("view classroom dashboard")
    public boolean isViewClassroomDashboard() {
        return viewClassroomDashboard;
    }

    @JsonProperty("view classroom dashboard")
    public void setViewClassroomDashboard(boolean viewClassroomDashboard) {
        this.viewClassroomDashboard = viewClassroomDashboard;
    }

    // Equality for this class comes from Object, so two instances holding the same flags are not
    // equal under equals. Comparing permissions means comparing getter results one by one.
    @JsonProperty("view own og stream")
    public boolean isViewOwnOgStream() {
        return viewOwnOgStream;
    }

    // Like every setter here, this one changes only its own field. Calling it after reading
    // changes what the next serialization writes for "view own og stream".
    @JsonProperty("view own og stream")
    public void setViewOwnOgStream(boolean viewOwnOgStream) {
        // Stores the value as given. No other flag is updated, and none is checked against it.
        this.viewOwnOgStream = viewOwnOgStream;
    }

}
