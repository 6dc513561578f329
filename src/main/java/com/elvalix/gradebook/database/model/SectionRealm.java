/*
 * Builds a Realm-storable section, together with its materials, from a gradebook section fetched
 * over the network. getInstance parses the section id, then converts each material through
 * MaterialRealm.getInstance. It passes the parsed id and the section title along, so every
 * material records which section it came from. toString renders the section and its materials as
 * text.
 */
package com.elvalix.gradebook.database.model;

import com.elvalix.gradebook.network.model.get.grade_book.Material;
import com.elvalix.gradebook.network.model.get.grade_book.Section;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

public class SectionRealm extends RealmObject {
    private int sectionId;
    private int classId;
    private String name;
    private String description;
    private RealmList<MaterialRealm> materialList;

    /**
     * The section nid arrives as a string and must be numeric, or Integer.parseInt throws
     * NumberFormatException. The materials list must be non-null because it is iterated directly.
     */
    public static SectionRealm getInstance(Section section, int classId) {
        SectionRealm sectionRealm = new SectionRealm();
        int sectionId = Integer.parseInt(section.getNid());
        String sectionName = section.getTitle();
        sectionRealm.setSectionId(sectionId);
        sectionRealm.setClassId(classId);
        sectionRealm.setName(sectionName);
        sectionRealm.setDescription(section.getDescription());
        // Materials keep the order given by section.getMaterials().
        RealmList<MaterialRealm> materialList = new RealmList<>();
        List<Material> materials = section.getMaterials();
        for (Material material : materials) {
            materialList.add(MaterialRealm.getInstance(material, sectionId, sectionName));
        }
        sectionRealm.setMaterialList(materialList);
        return sectionRealm;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RealmList<MaterialRealm> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(RealmList<MaterialRealm> materialList) {
        this.materialList = materialList;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    @Override
    public String toString() {
        // Any exception thrown while building the text is swallowed, and the method falls through
        // to the empty string.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            // When materialList is null, nothing is rendered and the empty string is returned,
            // even if the other fields are set.
            if (materialList != null) {
                for (MaterialRealm material : materialList) {
                    builder.append(material.toString());
                }
                builder.append("}");
                return "{" +
                        "SectionId: " + sectionId +
                        "ClassId: " + classId +
                        "Name: " + name +
                        "Description: " + description +
                        "Materials: " + builder +
                        "}";
            }
        } catch (Exception e) {

        }
        return "";
    }
}
