/*
 * Holds one teacher evaluation as plain String fields matching the sample above: scores such as
 * "4.5" or "80" and free-text comments all stay text, so callers parse numbers themselves and must
 * allow for empty strings, as the sample's asscomment shows, or null when a field was never set.
 * Each field has a plain getter and setter with no checks or conversion, so any value, including
 * out-of-range or non-numeric text, passes through unchanged.
 */
package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * {
 * type="slice",
 * accuracy="4.5",
 * appropriateness="4",
 * asscomment="",
 * coherence="4",
 * comprehension="",
 * fourcomment="表达的内容很有趣，能流利的表达语法用的也很准确。",
 * organization="",
 * precision="4.5",
 * range="4",
 * remark="对于课堂外做的作业，没有完全的体现在这段口语中。虽然课堂中表现得比较完整可以继续加强。",
 * smoothness="3",
 * total="80",
 * tutorcomments="4",
 * intonation="3.5"
 * }
 */
public class ToStudentEval {

    /**
     * 学生答案id
     */
    private String stuevalid;
    /**
     * 发音
     */
    private String pronunciation;
    /**
     * 词汇
     */
    private String vocabulary;
    /**
     * 语法
     */
    private String grammar;
    /**
     * 其他评分
     */
    private String othereval;
    /**
     * No sample value or doc is given for this score; like the others it is kept as unparsed text.
     */
    private String complexity;
    /**
     * Free text in the sample, stored as received.
     */
    private String fourcomment;
    private String asscomment;
    /**
     * Whole-number text in the sample ("80"), while the per-dimension scores there use halves such
     * as "4.5"; nothing in this class derives it from them.
     */
    private String total;
    /**
     * Takes the value "slice" in the sample; the class does not restrict it to any set of values.
     */
    private String type;
    private String accuracy;
    private String appropriateness;
    private String comprehension;
    private String coherence;
    private String range;
    /**
     * The sample holds the score-like text "4" here, not prose, so read its content as whatever
     * the server sends.
     */
    private String tutorcomments;
    private String precision;
    /**
     * Holds a full sentence in the sample, alongside fourcomment.
     */
    private String remark;
    private String intonation;
    private String smoothness;
    private String organization;
    /**
     * 四年级能力测试中老师
     * 其他评分理解
     * 说明
     * （1）四个维度分别按10分制满分来给
     * （2）0-10分，可以打分个分开啊，比如0-4是能被基本理解，4-6能被良好理解
     * ，  6-8能被优秀理解， 8-10能被完美理解
     * （3）如果提交需要老师自己给分数
     */
    private String other1;
    /**
     * 四年级能力测试中老师
     * 其他评分发音
     * 说明
     * （1）四个维度分别按10分制满分来给
     * （2）0-10分，可以打分个分开啊，比如0-4是能被基本理解，4-6能被良好理解
     * ，  6-8能被优秀理解， 8-10能被完美理解
     * （3）如果提交需要老师自己给分数
     */
    private String other2;
    /**
     * 四年级能力测试中老师
     * 其他评分流利度
     * 说明
     * （1）四个维度分别按10分制满分来给
     * （2）0-10分，可以打分个分开啊， 比如0-4是能被基本理解，4-6能被良好理解，
     *  6-8能被优秀理解， 8-10能被完美理解
     * （3）如果提交需要老师自己给分数
     */
    private String other3;
    /**
     * SEF测试等级
     */
    private String testlevel;

    /**
     * The answer id is kept as text here, unlike the int id of TeacherToStudentBean.
     */
    public String getStuevalid() {
        return stuevalid;
    }

    public void setStuevalid(String stuevalid) {
        this.stuevalid = stuevalid;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(String vocabulary) {
        this.vocabulary = vocabulary;
    }

    public String getGrammar() {
        return grammar;
    }

    public void setGrammar(String grammar) {
        this.grammar = grammar;
    }

    public String getOthereval() {
        return othereval;
    }

    public void setOthereval(String othereval) {
        this.othereval = othereval;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTutorcomments() {
        return tutorcomments;
    }

    public void setTutorcomments(String tutorcomments) {
        this.tutorcomments = tutorcomments;
    }

    public String getPrecision() {
        return precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getIntonation() {
        return intonation;
    }

    public void setIntonation(String intonation) {
        this.intonation = intonation;
    }

    public String getSmoothness() {
        return smoothness;
    }

    public void setSmoothness(String smoothness) {
        this.smoothness = smoothness;
    }

    public String getCoherence() {
        return coherence;
    }

    public void setCoherence(String coherence) {
        this.coherence = coherence;
    }

    public String getAppropriateness() {
        return appropriateness;
    }

    public void setAppropriateness(String appropriateness) {
        this.appropriateness = appropriateness;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }


    public String getComplexity() {
        return complexity;
    }

    public void setComplexity(String complexity) {
        this.complexity = complexity;
    }

    public String getComprehension() {
        return comprehension;
    }

    public void setComprehension(String comprehension) {
        this.comprehension = comprehension;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    /**
     * Returns the raw text, for example "80"; a caller needing a number must parse it and handle
     * null or empty values.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFourcomment() {
        return fourcomment;
    }

    public void setFourcomment(String fourcomment) {
        this.fourcomment = fourcomment;
    }

    public String getAsscomment() {
        return asscomment;
    }

    public void setAsscomment(String asscomment) {
        this.asscomment = asscomment;
    }

    /**
     * Nothing enforces the 0–10 range that the field's doc describes; whatever text was set comes
     * back unchanged.
     */
    public String getOther1() {
        return other1;
    }

    public void setOther1(String other1) {
        this.other1 = other1;
    }

    public String getOther2() {
        return other2;
    }

    public void setOther2(String other2) {
        this.other2 = other2;
    }

    public String getOther3() {
        return other3;
    }

    public void setOther3(String other3) {
        this.other3 = other3;
    }

    /**
     * Returns the level text as received, with no mapping or validation.
     */
    public String getTestlevel() {
        return testlevel;
    }

    public void setTestlevel(String testlevel) {
        this.testlevel = testlevel;
    }
}
