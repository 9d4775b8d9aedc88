/*
 * Opens a task by its class name, and closes the current task.
 */
package com.telvozo.pos.forms;

public interface AppUserView {

    public void showTask(String sTaskClass);

    public void closeTask();
}
