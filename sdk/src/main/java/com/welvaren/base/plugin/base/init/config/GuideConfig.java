/*
 * Holds the two guide switches in a lazily created singleton. The game config writes them and the
 * guide code reads them before showing anything.
 */
package com.welvaren.base.plugin.base.init.config;

/**
 * Whether the store praise guide and the mock store panel may show; the game config can close
 * them.
 */
public class GuideConfig {

    private static GuideConfig sInstance;

    /**
     * Both switches default to true, so each guide stays allowed until the game config sets it to
     * false.
     */
    private boolean openPraiseGuide = true;
    private boolean openMockGuide = true;

    public static synchronized GuideConfig getInstance() {
        if (sInstance == null) {
            sInstance = new GuideConfig();
        }
        return sInstance;
    }

    public boolean isOpenPraiseGuide() {
        return openPraiseGuide;
    }

    public void setOpenPraiseGuide(boolean open) {
        openPraiseGuide = open;
    }

    public boolean isOpenMockGuide() {
        return openMockGuide;
    }

    public void setOpenMockGuide(boolean open) {
        openMockGuide = open;
    }
}
