/*
 * An empty class that declares no fields or methods.
 */
package com.milavan.wireless.offline.task;

public class TaskStateChangeEvent {
}
