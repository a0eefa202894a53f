/*
 * Answers WhatsApp's sticker queries from StickerPackStore. A URI matcher sorts each request into
 * pack metadata, one pack's sticker list or a single file, and each of these paths first loads the
 * saved packs when the list in memory is empty. Rows carry only file names, so a file is later
 * found by its name among the pack's sticker paths and tray path. Insert, delete and update are
 * refused.
 */
package com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.WhatsAppLicensedCode;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.sticker.packs.StickerPack;
import app.sticker.packs.StickerPackStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Hands the downloaded packs to WhatsApp the way its sticker contract asks: metadata of every pack
 * or of one, a pack's stickers, and the tray and sticker files.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * URIs with any other authority never reach this provider, and WhitelistCheck sends this value
     * to WhatsApp as the pack's authority.
     */
    public static final String AUTHORITY = "com.lorrivia.tamilcomedy.tamilstickers.tamiltrollstickers.WhatsAppLicensedCode.StickerContentProvider";

    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    /**
     * The order of these columns must match the order of the values in each row that packCursor
     * adds.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
            "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
            "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"};

    @Override
    public boolean onCreate() {
        // Nothing is read here; the packs are loaded on the first query that needs them.
        return true;
    }

    /** The packs of this process, or the saved ones when WhatsApp starts the process. */
    private List<StickerPack> packs() {
        // An empty list also results when nothing was saved, so in that case each call reads the
        // preferences again.
        if (StickerPackStore.packs.isEmpty()) {
            StickerPackStore.load(getContext());
        }
        return StickerPackStore.packs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return packCursor(packs());
            case METADATA_SINGLE_PACK: {
                // Called only so that the store is filled before the lookup.
                packs();
                StickerPack pack = StickerPackStore.findById(uri.getLastPathSegment());
                // An unknown identifier gives an empty cursor, not an error.
                return packCursor(pack == null ? Collections.emptyList() : Collections.singletonList(pack));
            }
            case STICKERS: {
                packs();
                StickerPack pack = StickerPackStore.findById(uri.getLastPathSegment());
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                if (pack != null) {
                    for (String sticker : pack.stickers) {
                        // Only the file name is sent, so /dir/pack/01.webp becomes 01.webp, the
                        // name openAssetFile later matches; every sticker gets an empty emoji.
                        cursor.addRow(new Object[]{new File(sticker).getName(), ""});
                    }
                }
                return cursor;
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private Cursor packCursor(List<StickerPack> packs) {
        MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
        for (StickerPack pack : packs) {
            // Each pack reports image data version "1" and 0 for both flags, which marks it as not
            // animated and lets WhatsApp cache its stickers.
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, new File(pack.trayImageFile).getName(),
                    "https://play.google.com/store/apps/details?id=" + getContext().getPackageName(), "",
                    pack.publisherEmail, pack.publisherWebsite, pack.privacyPolicyWebsite, pack.licenseAgreementWebsite,
                    "1", 0, 0});
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // Segment 0 is stickers_asset, segment 1 the pack identifier and segment 2 the file name.
        if (MATCHER.match(uri) == STICKERS_ASSET) {
            packs();
            StickerPack pack = StickerPackStore.findById(segments.get(1));
            if (pack != null) {
                // The tray image is searched after the stickers, so a sticker with the same file
                // name is the one returned.
                List<String> files = new ArrayList<>(pack.stickers);
                files.add(pack.trayImageFile);
                for (String path : files) {
                    File file = new File(path);
                    if (file.getName().equals(segments.get(2))) {
                        // Covers the whole file, read-only, from offset 0 to its length.
                        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
                    }
                }
            }
        }
        // Reached for URIs of any other form, for unknown packs, and for names that none of the
        // pack's files has.
        throw new FileNotFoundException("No sticker file for " + uri);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // Chosen by extension alone: names ending in .png are PNG, and every other name is
                // reported as WebP.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
