// Stand-in for the host's BeaconBeamOwner: a block entity that sends a beam up, in coloured sections.
package net.minecraft.world.level.block.entity;

import java.util.List;

public interface BeaconBeamOwner {
    List<Section> getBeamSections();

    /** One stretch of the beam with one colour. */
    final class Section {
        private final int color;
        private int height;

        public Section(int color) {
            this.color = color;
            this.height = 1;
        }

        public int getColor() {
            return this.color;
        }

        public int getHeight() {
            return this.height;
        }

        public void increaseHeight() {
            this.height++;
        }
    }
}
