package cn.soltetro.utils;

public class PraiseData {
    public PraiseData() { }
    public String albumID;
}
