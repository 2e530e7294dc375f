// Small replacement for the showcase guide library (not served): only what MainActivity calls.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private long delay;

    /**
     * Milliseconds before each item shows.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    long getDelay() {
        return delay;
    }
}
