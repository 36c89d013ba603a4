/*
 * A plain holder for one bird in a list: an integer ID and three strings, each set and read
 * through its own setter and getter with no checks, so unset strings stay null and an unset ID
 * stays 0.
 */
package com.tortario.kili;

/**
 * One bird of a list: its ID, English name, Latin name and first image.
 */
public class Pakshi {
    private int ID;
    private String Name;
    private String LatinName;
    private String ImageName;

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        ID = id;
    }

    public String get_Name() {
        return Name;
    }

    public void set_Name(String name) {
        Name = name;
    }

    public String getLatin_Name() {
        return LatinName;
    }

    public void setLatin_Name(String latinName) {
        LatinName = latinName;
    }

    public String getImage_Name() {
        return ImageName;
    }

    public void setImage_Name(String imageName) {
        ImageName = imageName;
    }
}
