package model;

/**
 * One app of the more-apps list: its title, the URL of its icon and the link that opens it.
 */
public class CardItem {
    private final String title;
    private final String icon;
    private final String link;

    public CardItem(String title, String icon, String link) {
        this.title = title;
        this.icon = icon;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
