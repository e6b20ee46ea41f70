// Stand-in for the host's SignBlockEntity: the front and back text of a sign.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This stub neither saves nor loads its text, and setText always returns true, unlike the game.
 */
public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }

    public SignText getFrontText() {
        return this.frontText;
    }

    public SignText getText(boolean front) {
        return front ? this.frontText : this.backText;
    }

    public boolean setText(SignText text, boolean front) {
        if (front) {
            this.frontText = text;
        } else {
            this.backText = text;
        }
        this.setChanged();
        return true;
    }
}
