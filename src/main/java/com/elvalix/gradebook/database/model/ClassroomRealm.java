/*
 * Stores a classroom as a Realm row keyed by its integer id and filled from a network Classroom.
 * getClassroomList passes each network Classroom through setup into new objects, and the copy
 * constructor clones an existing row field by field. Equality uses only the id while sorting uses
 * the name, so two rows can be equal yet sort apart, or share a name yet be unequal.
 */
package com.elvalix.gradebook.database.model;

import com.elvalix.gradebook.network.model.get.classrooms_list.Classroom;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;
import java.util.Locale;

public class ClassroomRealm extends RealmObject implements Comparable<ClassroomRealm> {

    /**
     * TAG prefixes the toString output; the FIELD_ strings spell the stored field names as plain
     * strings.
     */
    public static final String TAG = ClassroomRealm.class.getSimpleName();
    public static final String FIELD_ID = "id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_HREF = "href";
    public static final String FIELD_IMAGE = "image";
    public static final String FIELD_COVER_IMAGE = "coverImage";
    public static final String FIELD_description = "description";
    /**
     * The id is the primary key, so Realm keeps one stored row per classroom id.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String href;
    private String image;
    private String coverImage;
    private String description;
    private boolean considerAsStaff;
    private boolean gradeQuizAnswers;

    /**
     * Output order follows the input list, and an empty list gives an empty RealmList; the objects
     * built here are not yet stored in any Realm.
     */
    public static RealmList<ClassroomRealm> getClassroomList(List<Classroom> classrooms) {
        RealmList<ClassroomRealm> classrooms_ = new RealmList<>();
        for (Classroom classroom : classrooms) {
            ClassroomRealm classroomRealm = new ClassroomRealm();
            classroomRealm.setup(classroom);
            classrooms_.add(classroomRealm);
        }
        return classrooms_;
    }

    public ClassroomRealm() {
    }

    /**
     * Copies id, name, href, image, coverImage, description and the considerAsStaff and
     * gradeQuizAnswers permissions.
     */
    public ClassroomRealm(ClassroomRealm classroomRealm) {
        this.id = classroomRealm.getId();
        this.name = classroomRealm.getName();
        this.href = classroomRealm.getHref();
        this.image = classroomRealm.getImage();
        this.coverImage = classroomRealm.getCoverImage();
        this.description = classroomRealm.getDescription();
        this.considerAsStaff = classroomRealm.isConsiderAsStaff();
        this.gradeQuizAnswers = classroomRealm.isGradeQuizAnswers();
    }

    public void setup(Classroom classroom) {
        // The nid string is parsed to an int, e.g. "42" gives id 42; a non-numeric nid throws
        // NumberFormatException before any field is set.
        this.id = Integer.parseInt(classroom.getNid());
        this.name = classroom.getName();
        this.href = classroom.getHref();
        // Image and cover image hrefs are read through their objects with no null check, so both
        // objects must be present; description is not copied here and keeps its current value.
        this.image = classroom.getImage().getHref();
        this.coverImage = classroom.getCoverImage().getHref();
        // Without permissions both flags keep their current values, which are false on a freshly
        // built object.
        if(classroom.getPermissions()!=null) {
            this.considerAsStaff = classroom.getPermissions().isConsiderAsStaff();
            this.gradeQuizAnswers = classroom.getPermissions().isGradeQuizAnswers();
        }
    }

    public String getCoverImage() {
        return coverImage;
    }

    public ClassroomRealm setCoverImage(String coverImage) {
        this.coverImage = coverImage;
        return this;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public ClassroomRealm setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getName() {
        return name;
    }

    public ClassroomRealm setName(String name) {
        this.name = name;
        return this;
    }

    public String getHref() {
        return href;
    }

    public ClassroomRealm setHref(String href) {
        this.href = href;
        return this;
    }

    public String getImage() {
        return image;
    }

    public ClassroomRealm setImage(String image) {
        this.image = image;
        return this;
    }

    @Override
    public String toString() {
        // Example output: ClassroomRealm@1b6d3586 {7, Math, null}, where the description is null
        // if only setup filled the row.
        return String.format(Locale.getDefault(), "%s@%s {%d, %s, %s}",
                TAG,
                Integer.toHexString(hashCode()),
                getId(),
                getName(),
                getDescription());
    }

    @Override
    public boolean equals(Object o) {
        // o must be a ClassroomRealm because it is cast directly; only ids are compared, so two
        // rows with id 7 but different names are equal.
        ClassroomRealm s = (ClassroomRealm) o;
        return this.getId() == s.getId();
    }

    @Override
    public int compareTo(ClassroomRealm another) {
        // Sorts by name with String.compareTo, which is case-sensitive, so "Zoo" sorts before
        // "art"; both names must be non-null.
        return this.getName().compareTo(another.getName());
    }

    public boolean isConsiderAsStaff() {
        return considerAsStaff;
    }

    public void setConsiderAsStaff(boolean considerAsStaff) {
        this.considerAsStaff = considerAsStaff;
    }

    public boolean isGradeQuizAnswers() {
        return gradeQuizAnswers;
    }

    public void setGradeQuizAnswers(boolean gradeQuizAnswers) {
        this.gradeQuizAnswers = gradeQuizAnswers;
    }
}
