/*
 * Holds the details of one bird in static fields, so values written through any instance are the
 * ones every static getter returns, and each write replaces the value for all readers.
 * DatabaseHandler.getBirdDetails fills these fields from one database row through a throwaway
 * instance. The values are then read back through the static getters without keeping that
 * instance.
 */
package com.tortario.kili;

public class Birds {
    private static String BirdIUC;
    private static String BirdSize;
    private static String BirdStatus;
    private static String CallFile;
    private static String EnglishMatter;
    private static String EnglishName;
    private static String LatinName;
    private static String MalayalamMatter;
    private static String MalayalamName;
    private static String Slideshow;
    private static String nxtID;
    private static String preID;


    /**
     * Returns preID only when str is exactly "pre"; any other value, null included, returns nxtID.
     */
    public static String getPreNxtID(String str) {
        if ("pre".equals(str)) {
            return preID;
        }
        return nxtID;
    }

    /**
     * Each call stores both IDs: ID1 as preID and ID2 as nxtID, "0" where there is none.
     */
    public void setPreNxtID(String ID1, String ID2) {
        preID = ID1;
        nxtID = ID2;
    }

    public static String getEnglishName() {
        return EnglishName;
    }

    /**
     * Instance setters such as this one write the shared static field, so two Birds objects never
     * hold different values.
     */
    public void setEnglishName(String EN) {
        EnglishName = EN;
    }

    public static String getSlideshow() {
        return Slideshow;
    }

    public void setSlideshow(String slides) {
        Slideshow = slides;
    }

    public static String getMalayalamName() {
        return MalayalamName;
    }

    public void setMalayalamName(String MN) {
        MalayalamName = MN;
    }

    public static String getBirdStatus() {
        return BirdStatus;
    }

    public void setBirdStatus(String BirSt) {
        BirdStatus = BirSt;
    }

    public static String getBirdSize() {
        return BirdSize;
    }

    public void setBirdSize(String BirSC) {
        BirdSize = BirSC;
    }

    public static String getBirdIUC() {
        return BirdIUC;
    }

    public void setBirdIUC(String BirIUC) {
        BirdIUC = BirIUC;
    }

    public static String getLatinName() {
        return LatinName;
    }

    public void setLatinName(String BirnN) {
        LatinName = BirnN;
    }

    public static String getEnglishMatter() {
        return EnglishMatter;
    }

    /**
     * getBirdDetails fills this from the Id_Marks column (index 13), and setMalayalamMatter from
     * Malayalam_ID (index 19).
     */
    public void setEnglishMatter(String ENmat) {
        EnglishMatter = ENmat;
    }

    public static String getMalayalamMatter() {
        return MalayalamMatter;
    }

    public void setMalayalamMatter(String MLmat) {
        MalayalamMatter = MLmat;
    }

    public static String getCallFile() {
        return CallFile;
    }

    public void setCallFile(String CF) {
        CallFile = CF;
    }
}
