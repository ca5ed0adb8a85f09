package com.bravalia.foodpanda.android.map.route;

/**
 * The path options of the tracking map's route (MapViewModel.setPathOptions): the coding and rank of its
 * source and of its destination.
 */
public class PathOptionsEvent {
    public final int sourceCoding;
    public final int sourceRank;
    public final int destinationCoding;
    public final int destinationRank;

    public PathOptionsEvent(int sourceCoding, int sourceRank, int destinationCoding, int destinationRank) {
        this.sourceCoding = sourceCoding;
        this.sourceRank = sourceRank;
        this.destinationCoding = destinationCoding;
        this.destinationRank = destinationRank;
    }
}
