// Stand-in for InMobi SDK 7.x (the ad unit cache key, flattened into this package as AdUnitKey): placement, ad space type,
// markup type and priority of an ad unit.
package com.galbevio.emoji;

public final class AdUnitKey {
    public final long placementId;
    public final String adSpaceType;
    public final String type;
    public final int priority;

    private AdUnitKey(long placementId, String adSpaceType, String type, int priority) {
        this.placementId = placementId;
        this.adSpaceType = adSpaceType;
        this.type = type;
        this.priority = priority;
    }

    public static AdUnitKey create(long placementId, String adSpaceType, String type, int priority) {
        return new AdUnitKey(placementId, adSpaceType, type, priority);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AdUnitKey)) {
            return false;
        }
        AdUnitKey other = (AdUnitKey) o;
        return placementId == other.placementId && type.equals(other.type)
                && (adSpaceType == null ? other.adSpaceType == null : adSpaceType.equals(other.adSpaceType));
    }

    @Override
    public int hashCode() {
        return (int) (placementId ^ (placementId >>> 32)) * 31 + type.hashCode();
    }
}
