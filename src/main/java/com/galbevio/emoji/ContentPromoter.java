package com.galbevio.emoji;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Promotes stickers and themes listed in the config under Application/ContentPromotion/Contents
 * (maps with Type and Name). start() and each config change collect the listed items that the
 * ownership checker does not report as owned; forceShow keeps owned items too.
 */
public final class ContentPromoter {
    private static final ContentPromoter instance = new ContentPromoter();
    public OwnershipChecker ownershipChecker;
    public Receiver listener;
    public Class<?> detailActivityClass;
    public boolean forceShow;
    public final List<PromotedContent> contents = new ArrayList<>();
    public final Receiver configObserver = new Receiver() {
        @Override
        public void onReceive(String event, EventMessage msg) {
            collect();
        }
    };

    public interface OwnershipChecker {
        boolean isOwned(PromotedContent content);
    }

    public static ContentPromoter getInstance() {
        return instance;
    }

    public void start() {
        collect();
    }

    private synchronized void collect() {
        contents.clear();
        for (Object item : RemoteConfig.getList("Application", "ContentPromotion", "Contents")) {
            if (item instanceof Map) {
                Map<?, ?> map = (Map<?, ?>) item;
                PromotedContent content = new PromotedContent(String.valueOf(map.get("Type")), String.valueOf(map.get("Name")));
                if (forceShow || ownershipChecker == null || !ownershipChecker.isOwned(content)) {
                    contents.add(content);
                }
            }
        }
    }
}
