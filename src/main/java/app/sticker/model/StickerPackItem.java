package app.sticker.model;

/**
 * A pack of the packs list: its name and tray image address.
 */
public class StickerPackItem {
    public String name;
    public String trayImageUrl;
}
