/*
 * One row of a chapter-details reply holding the chapter itself.
 */
package cn.soltetro.protocol;

public class ChapterDetailsPageData {
    public ChaptersData chapter;
}
