/*
 * One shared pair of title colours with white and dark-grey defaults; setColors replaces each
 * colour only when it is given, so a null keeps the current value.
 */
package zalverio.library.style;

/**
 * Colours of the title bar of the ad web screens, as set at initialisation.
 */
public class AdmTitleStyle {
    private static final AdmTitleStyle INSTANCE = new AdmTitleStyle();
    private String titleBackgroundColor = "#FFFFFF";
    private String titleTextColor = "#333333";

    public static AdmTitleStyle getInstance() {
        return INSTANCE;
    }

    public String getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    /**
     * Colours are kept as the text given; nothing here checks their format.
     */
    public void setColors(String backgroundColor, String textColor) {
        if (backgroundColor != null) {
            this.titleBackgroundColor = backgroundColor;
        }
        if (textColor != null) {
            this.titleTextColor = textColor;
        }
    }
}
