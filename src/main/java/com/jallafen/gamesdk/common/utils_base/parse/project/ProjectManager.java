/*
 * Lazily creates one shared manager, which hands out the same JDGame instance on every call.
 */
package com.jallafen.gamesdk.common.utils_base.parse.project;

import com.jallafen.gamesdk.jd.JDGame;

/**
 * 管理渠道工程，本渠道只有 JDGame
 */
public class ProjectManager {

    private static ProjectManager instance;

    /**
     * The field initializer runs once per manager, so getProject returns the same object each
     * time.
     */
    private final Project project = new JDGame();

    public static synchronized ProjectManager getInstance() {
        if (instance == null) {
            instance = new ProjectManager();
        }
        return instance;
    }

    public Project getProject() {
        return project;
    }
}
