package com.galbevio.emoji;

import java.util.List;

public final class FacePictureInfo implements ValueProvider.IntSource
{

    public FacePictureParam param;

    public List<FacePictureEntry> entries;

    /**
     * Reports the private type field as this object's IntSource value. This class itself never
     * writes type.
     */
    @Override
    public final int getValue()
    {
        return type;
    }

    private int type;

    public final static class FacePictureEntry
    {
        public int id;

        public String text;
    }
}
