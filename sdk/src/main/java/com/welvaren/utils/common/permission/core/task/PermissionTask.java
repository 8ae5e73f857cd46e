/*
 * An immutable marker that PermissionRequest.ask creates for each system request and that returns
 * with the answer; its retry flag limits explaining and asking again to once.
 */
package com.welvaren.utils.common.permission.core.task;

/**
 * One system request of a PermissionRequest that is waiting for the system's answer. It tells
 * the first request from the repeated one after a denial.
 */
public class PermissionTask {
    private final boolean retry;

    public PermissionTask(boolean retry) {
        this.retry = retry;
    }

    public boolean isRetry() {
        return retry;
    }
}
