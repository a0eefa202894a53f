package app.sticker.model;

import java.util.ArrayList;

/**
 * A pack as the server describes it: url is its tray image's address, stickers their addresses.
 */
public class StickerPackInfo {
    public String identifier;
    public String name;
    public String publisher;
    public String url;
    public ArrayList<String> stickers;
}
