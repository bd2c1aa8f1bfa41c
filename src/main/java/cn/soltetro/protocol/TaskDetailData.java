/*
 * Task detail row whose finish flag isFinish returns.
 */
package cn.soltetro.protocol;

public class TaskDetailData {
    public boolean finish;

    public boolean isFinish() {
        return finish;
    }
}
