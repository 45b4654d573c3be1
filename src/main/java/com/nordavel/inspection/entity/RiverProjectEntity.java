/*
 * Describes one river project and extends BaseEntity. It holds the id, type, name, competent
 * department, built address, content, start and end times, river name, an isZsah value, problem
 * and measure texts, and two post and responsible-person pairs. Every field is a String with a
 * matching getter and setter and no validation, so the times are never parsed and start is never
 * checked against end.
 */
package com.nordavel.inspection.entity;

public class RiverProjectEntity extends BaseEntity {
    private String projectId;
    private String projectType;
    private String projectName;
    private String competentDepartment;
    private String builtAddress;
    private String projectContent;
    /**
     * Both times are plain Strings, so comparing them gives text order, which matches time order
     * only if both use the same fixed-width format.
     */
    private String startTime;
    private String endTime;
    private String riverName;
    /**
     * Kept as a String, not a boolean, so any value passed to setIsZsah is stored as it is.
     */
    private String isZsah;
    private String problem;

    private String measure;
    /**
     * post1 and post2 share their numbering with responsiblePerson1 and responsiblePerson2, but
     * the class keeps all four as independent fields, so setting one leaves the others unchanged.
     */
    private String post1;
    private String post2;
    private String responsiblePerson1;
    private String responsiblePerson2;

    public String getResponsiblePerson1() {
        return responsiblePerson1;
    }

    public void setResponsiblePerson1(String responsiblePerson1) {
        this.responsiblePerson1 = responsiblePerson1;
    }

    public String getResponsiblePerson2() {
        return responsiblePerson2;
    }

    public void setResponsiblePerson2(String responsiblePerson2) {
        this.responsiblePerson2 = responsiblePerson2;
    }

    public String getPost1() {
        return post1;
    }

    public void setPost1(String post1) {
        this.post1 = post1;
    }

    public String getPost2() {
        return post2;
    }

    public void setPost2(String post2) {
        this.post2 = post2;
    }



    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getIsZsah() {
        return isZsah;
    }

    public void setIsZsah(String isZsah) {
        this.isZsah = isZsah;
    }

    /**
     * Stands apart from getProjectId at the end of the class, and both use the same projectId
     * field.
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getCompetentDepartment() {
        return competentDepartment;
    }

    public void setCompetentDepartment(String competentDepartment) {
        this.competentDepartment = competentDepartment;
    }

    public String getProjectContent() {
        return projectContent;
    }

    public void setProjectContent(String projectContent) {
        this.projectContent = projectContent;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getBuiltAddress() {
        return builtAddress;
    }

    public void setBuiltAddress(String builtAddress) {
        this.builtAddress = builtAddress;
    }

    public String getProjectId() {
        return projectId;
    }
}
