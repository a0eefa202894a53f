package app.sticker.packs;

import android.content.Context;

import java.util.ArrayList;

/**
 * A downloaded pack: its details, the path of its tray image and the paths of its stickers, as the
 * sticker provider hands them to WhatsApp.
 */
public class StickerPack {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public ArrayList<String> stickers = new ArrayList<>();

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, String publisherEmail,
                       String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, Context context) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
    }

    /** Adds the sticker file once, under the store's lock, as a download may run beside a save. */
    public void addSticker(String path) {
        synchronized (StickerPackStore.class) {
            if (!stickers.contains(path)) {
                stickers.add(path);
            }
        }
    }
}
