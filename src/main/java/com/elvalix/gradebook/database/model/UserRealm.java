/*
 * Builds Realm-storable gradebook users for one class by merging two network lists: user profile
 * entries and per-user score entries. getInstanceList first turns every profile into a UserRealm
 * keyed by user id. It then builds a score-only UserRealm for each score entry and copies its
 * weighted score, final grade and score list onto the matching profile via addUserScore. Both
 * kinds of instance use the same compound id form, the class id followed by the user id as text,
 * so a profile and its scores line up.
 */
package com.elvalix.gradebook.database.model;

import com.elvalix.gradebook.network.model.get.grade_book.Gradebook;
import com.elvalix.gradebook.network.model.get.grade_book.UserItem;
import com.elvalix.gradebook.network.model.get.grade_book.UserScore;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class UserRealm extends RealmObject {
    /**
     * Class id and user id concatenated as decimal text; for example, class 7 and user 42 give
     * "742".
     */
    private String classUserCompoundId;
    private int classId;
    private int userId;
    private String mail;

    private String name;
    private String realName;
    private String firstName;
    private String lastName;
    private String weightedScore;
    private String finalGrade;
    private String profileImage;
    private RealmList<UserScoreRealm> userScoreList;

    /**
     * The uid is a string and must parse as an int. The profile image object must be non-null
     * because its path is read directly. The score fields stay unset until addUserScore fills
     * them.
     */
    public static UserRealm getInstance(UserItem user, int classId) {
        int userId = Integer.parseInt(user.getUid());

        UserRealm userRealm = new UserRealm();
        userRealm.setClassUserCompoundId(classId + "" + userId);
        userRealm.setClassId(classId);
        userRealm.setUserId(userId);
        userRealm.setName(user.getName());
        userRealm.setMail(user.getMail());
        userRealm.setRealName(user.getRealName());
        userRealm.setFirstName(user.getFirstName());
        userRealm.setLastName(user.getLastName());
        userRealm.setProfileImage(user.getUserItemProfileImage().getPath());
        return userRealm;
    }

    /**
     * Produces a score-only instance: classId and all profile fields keep their defaults. In
     * getInstanceList this instance only carries score data to be merged into a profile instance.
     */
    public static UserRealm getInstance(UserScore user, String classUserCompoundId) {
        UserRealm userRealm = new UserRealm();
        userRealm.setClassUserCompoundId(classUserCompoundId);

        int userId = user.getUid();
        userRealm.setUserId(userId);
        userRealm.setWeightedScore(user.getWeightedScore());
        userRealm.setFinalGrade(user.getFinalGrade());
        userRealm.setUserScoreList(UserScoreRealm.getInstanceList(user.getScores(), userId));

        return userRealm;
    }

    // combine user scores
    public UserRealm addUserScore(UserRealm userRealm) {
        // Merging is keyed on user id alone. On a mismatch, this object is left unchanged and only
        // a debug log is written. Either way this is returned, so the caller can keep using the
        // result.
        if (getUserId() != userRealm.getUserId()) {
            Timber.d("Cannot add score. User IDs are different.");
        } else {
            setWeightedScore(userRealm.getWeightedScore());
            setFinalGrade(userRealm.getFinalGrade());
            // The other instance's score list reference is taken over as-is.
            setUserScoreList(userRealm.getUserScoreList());
        }
        return this;
    }

    public static List<UserRealm> getInstanceList(Gradebook gradebook, int classId) {
        // Returns null rather than an empty list when the profiles, their item list or the score
        // list is missing.
        if (gradebook.getUsers() == null || gradebook.getUsers().getUserItemList() == null || gradebook.getUserScores() == null) {
            return null;
        }


        // Create a user instance list
        // Map - < userId, UserRealm>
        Map<Integer, UserRealm> userRealmMap = new HashMap<>();
        for (UserItem userItem : gradebook.getUsers().getUserItemList()) {
            UserRealm userRealm = UserRealm.getInstance(userItem, classId);
            // A repeated user id replaces the earlier profile in the map.
            userRealmMap.put(userRealm.getUserId(), userRealm);
        }

        // Create a user list based on the user list < UserScore >
        List<UserRealm> userRealmList = new RealmList<>();
        for (UserScore userScore : gradebook.getUserScores()) {
            UserRealm scoreRealm = UserRealm.getInstance(userScore, classId + "" + userScore.getUid());
            // Add the user score to the user
            if (userRealmMap.containsKey(scoreRealm.getUserId())) {
                UserRealm userRealm = userRealmMap.remove(scoreRealm.getUserId());
                userRealm = userRealm.addUserScore(scoreRealm);
                userRealmList.add(userRealm);
            }
        }
        // Profiles without any score entry are appended last, unmerged. The result lists scored
        // users first in score-list order, then the rest in HashMap order. Example: profiles 1, 2
        // and 3 with scores for 3 and 1 give 3, 1, then 2.
        userRealmList.addAll(userRealmMap.values());

        return userRealmList;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getWeightedScore() {
        return weightedScore;
    }

    public void setWeightedScore(String weightedScore) {
        this.weightedScore = weightedScore;
    }

    public String getFinalGrade() {
        return finalGrade;
    }

    public void setFinalGrade(String finalGrade) {
        this.finalGrade = finalGrade;
    }

    public RealmList<UserScoreRealm> getUserScoreList() {
        return userScoreList;
    }

    public void setUserScoreList(RealmList<UserScoreRealm> userScoreList) {
        this.userScoreList = userScoreList;
    }

    public String getClassUserCompoundId() {
        return classUserCompoundId;
    }

    public void setClassUserCompoundId(String classUserCompoundId) {
        this.classUserCompoundId = classUserCompoundId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }
}
