/*
 * Holds a name and a read-only list of start-up tasks. The Builder collects tasks, and create()
 * takes a snapshot of them, so later add() calls on the same Builder do not change a Project that
 * has already been created.
 */
package com.milavan.alphaplussdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named list of start-up tasks, run in the order they were added.
 */
public class Project {

    private final String name;
    private final List<AbsTask> tasks;

    private Project(String name, List<AbsTask> tasks) {
        this.name = name;
        // The copy keeps this list separate from the builder's list; getTasks() hands out this
        // read-only view, and changing it throws UnsupportedOperationException.
        this.tasks = Collections.unmodifiableList(new ArrayList<>(tasks));
    }

    public String getName() {
        return name;
    }

    public List<AbsTask> getTasks() {
        return tasks;
    }

    public static class Builder {
        private final List<AbsTask> tasks = new ArrayList<>();
        /**
         * Stays null until setProjectName is called; create() accepts a null name.
         */
        private String name;

        public Builder add(AbsTask task) {
            // Null tasks are skipped rather than stored.
            if (task != null) {
                tasks.add(task);
            }
            return this;
        }

        public Builder setProjectName(String name) {
            this.name = name;
            return this;
        }

        public Project create() {
            return new Project(name, tasks);
        }
    }
}
