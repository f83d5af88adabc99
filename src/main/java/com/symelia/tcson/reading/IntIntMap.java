/*
 * Maps int keys to int values using open addressing with linear probing over one int array that
 * holds each key next to its value. Key 0 marks an empty slot, so an entry for key 0 is kept in
 * separate fields. Inserting a new key once size has reached threshold doubles the array through
 * rehash. remove closes the gap through shiftKeys, so get and put can stop probing at the first
 * empty slot. Missing keys yield the noValue given at construction.
 */
package com.symelia.tcson.reading;

public class IntIntMap {
    /**
     * Returned for absent keys by get and remove, and by put on a new nonzero key, so a stored
     * value equal to it cannot be told apart from a missing key.
     */
    private final int noValue;
    private final float fillFactor;
    /**
     * Key 0 cannot sit in data because 0 marks a free slot there, so whether it is present and
     * what it maps to are kept in these two fields.
     */
    private boolean mapHasFreeKey;
    private int freeValue;
    private int threshold;
    /**
     * Counts the key-0 entry too.
     */
    private int size;
    /**
     * Slot count minus one; a masked hash shifted left by one gives the even index of that slot's
     * key.
     */
    private int mask;
    /**
     * Array length minus one; ANDing an even index plus 2 with it wraps from the last pair back to
     * index 0.
     */
    private int maskTimes2;
    /**
     * Each even index holds a key and the odd index after it holds that key's value.
     */
    private int[] data;
    private static final int FREE_KEY = 0;

    public IntIntMap(int noValue) {
        this(noValue, 32);
    }

    public IntIntMap(int noValue, int size) {
        this(noValue, size, 0.75F);
    }

    public IntIntMap(int noValue, int size, float fillFactor) {
        this.noValue = noValue;
        // A fillFactor of 0 or less or of 1 or more, or a size of 0 or less, throws
        // IllegalArgumentException.
        if (!(fillFactor <= 0.0F) && !(fillFactor >= 1.0F)) {
            if (size <= 0) {
                throw new IllegalArgumentException();
            } else {
                // Example: size 20 with fillFactor 0.75 gives capacity 32, a 64-int array, mask
                // 31, maskTimes2 63 and threshold 24.
                int capacity = (int) nextPowerOfTwo(size);
                this.mask = capacity - 1;
                this.maskTimes2 = capacity * 2 - 1;
                this.fillFactor = fillFactor;
                this.data = new int[capacity * 2];
                this.threshold = (int) (capacity * fillFactor);
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static long nextPowerOfTwo(int i) {
        // Example: 20 has highest one bit 16, which differs from 20, so 32 is returned, while 32
        // returns itself.
        long tmp = Integer.highestOneBit(i);
        if (tmp != i) {
            tmp <<= 1;
        }

        return tmp;
    }

    public int get(int key) {
        int ptr = (stirHash(key) & this.mask) << 1;
        if (key == FREE_KEY) {
            return this.mapHasFreeKey ? this.freeValue : this.noValue;
        } else {
            int k = this.data[ptr];
            // An empty home slot means the key is absent, because put fills the first free slot on
            // the probe path and remove never leaves a gap in it.
            if (k == FREE_KEY) {
                return this.noValue;
            } else if (k == key) {
                return this.data[ptr + 1];
            } else {
                // Probe the following pairs, wrapping at the end, until the key or a free slot
                // turns up.
                do {
                    ptr = ptr + 2 & this.maskTimes2;
                    k = this.data[ptr];
                    if (k == FREE_KEY) {
                        return this.noValue;
                    }
                } while (k != key);

                return this.data[ptr + 1];
            }
        }
    }

    private static int stirHash(int key) {
        // Folds the high half into the low bits and scrambles them, because the mask keeps only
        // low bits when choosing a slot.
        key = key ^ 61 ^ key >>> 16;
        key += key << 3;
        key ^= key >>> 4;
        key *= 668265261;
        key ^= key >>> 15;
        return key;
    }

    public int put(int key, int value) {
        int ret;
        if (key == FREE_KEY) {
            ret = this.freeValue;
            if (!this.mapHasFreeKey) {
                // Only the first insert of key 0 grows size.
                ++this.size;
            }

            this.mapHasFreeKey = true;
            this.freeValue = value;
            return ret;
        } else {
            int ptr = (stirHash(key) & this.mask) << 1;
            int k = this.data[ptr];
            if (k == FREE_KEY) {
                this.data[ptr] = key;
                this.data[ptr + 1] = value;
                // The new entry is written before this check, so rehash copies and counts it along
                // with the rest; otherwise size is bumped here.
                if (this.size >= this.threshold) {
                    this.rehash(this.data.length * 2);
                } else {
                    ++this.size;
                }

                return this.noValue;
            } else if (k == key) {
                ret = this.data[ptr + 1];
                this.data[ptr + 1] = value;
                return ret;
            } else {
                while (true) {
                    ptr = ptr + 2 & this.maskTimes2;
                    k = this.data[ptr];
                    if (k == FREE_KEY) {
                        this.data[ptr] = key;
                        this.data[ptr + 1] = value;
                        if (this.size >= this.threshold) {
                            this.rehash(this.data.length * 2);
                        } else {
                            ++this.size;
                        }

                        return this.noValue;
                    }

                    if (k == key) {
                        ret = this.data[ptr + 1];
                        this.data[ptr + 1] = value;
                        return ret;
                    }
                }
            }
        }
    }

    private void rehash(int newCapacity) {
        // newCapacity counts ints, so the slot count is half of it.
        this.threshold = (int) (newCapacity / 2.0F * this.fillFactor);
        this.mask = newCapacity / 2 - 1;
        this.maskTimes2 = newCapacity - 1;
        int oldCapacity = this.data.length;
        int[] oldData = this.data;
        this.data = new int[newCapacity];
        // size restarts at the key-0 count, and each re-put of an old entry adds one back.
        this.size = this.mapHasFreeKey ? 1 : 0;

        for (int i = 0; i < oldCapacity; i += 2) {
            int oldKey = oldData[i];
            if (oldKey != FREE_KEY) {
                this.put(oldKey, oldData[i + 1]);
            }
        }

    }

    public int remove(int key) {
        if (key == FREE_KEY) {
            if (!this.mapHasFreeKey) {
                return this.noValue;
            } else {
                this.mapHasFreeKey = false;
                --this.size;
                return this.freeValue;
            }
        } else {
            int ptr = (stirHash(key) & this.mask) << 1;
            int k = this.data[ptr];
            if (k == key) {
                int res = this.data[ptr + 1];
                // shiftKeys keeps every remaining key reachable without leaving deleted markers.
                this.shiftKeys(ptr);
                --this.size;
                return res;
            } else if (k == FREE_KEY) {
                return this.noValue;
            } else {
                while (true) {
                    ptr = ptr + 2 & this.maskTimes2;
                    k = this.data[ptr];
                    if (k == key) {
                        int res = this.data[ptr + 1];
                        this.shiftKeys(ptr);
                        --this.size;
                        return res;
                    }

                    if (k == FREE_KEY) {
                        return this.noValue;
                    }
                }
            }
        }

    }

    // Moves following entries of the probe chain back into the vacated slot until a free slot is reached.
    private int shiftKeys(int pos) {
        int[] data = this.data;
        while (true) {
            // last is the hole; pos scans forward for an entry that may move into it.
            int last = pos;
            pos = pos + 2 & this.maskTimes2;

            while (true) {
                int k;
                // A free slot ends the chain, so the current hole becomes free and is returned.
                if ((k = data[pos]) == FREE_KEY) {
                    data[last] = FREE_KEY;
                    return last;
                }

                int slot = (stirHash(k) & this.mask) << 1;
                // The entry at pos may fill the hole only if its home slot does not lie cyclically
                // in (last, pos]; otherwise a probe from its home would never reach it. Example
                // with an 8-int array: A home 0 at 0, B home 0 at 2, C home 4 at 4; removing A
                // moves B to 0, C stays because 4 lies in (2, 4], and index 2 is freed when 6 is
                // found empty.
                if (last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos) {
                    data[last] = k;
                    data[last + 1] = data[pos + 1];
                    // The moved entry's old slot becomes the new hole, and the scan resumes after
                    // it.
                    break;
                }

                pos = pos + 2 & this.maskTimes2;
            }
        }
    }

    /**
     * Includes the key-0 entry.
     */
    public int size() {
        return this.size;
    }
}
