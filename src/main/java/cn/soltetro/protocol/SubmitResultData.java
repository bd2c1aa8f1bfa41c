/*
 * One submit-task result row carrying task_points.
 */
package cn.soltetro.protocol;

public class SubmitResultData {
    public String task_points;
}
