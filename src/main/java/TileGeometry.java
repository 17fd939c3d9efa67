/**
 * Depth-sort geometry of the item kinds 0..45: the game sorts placed items by
 * z + column(kind) - row(kind). The values are the per-kind tables 940 and 950, which nothing
 * else reads.
 */
class TileGeometry {
    /**
     * id is an item kind 0..45, used directly as the table index.
     */
    static int row(int id) {
        return TableLoader.depthRows[id];
    }

    static int column(int id) {
        return TableLoader.depthColumns[id];
    }
}
