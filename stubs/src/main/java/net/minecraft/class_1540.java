// Stand-in for the game's FallingBlockEntity: a flying block state.
package net.minecraft;

public class class_1540 extends class_1297 {
	public final class_2680 state;
	public boolean destroyedOnLanding;

	private class_1540(class_3218 world, class_2680 state) {
		super(world);
		this.state = state;
	}

	/** spawnFromBlock: the block's place turns to air, and the entity stands in it. */
	public static class_1540 method_40005(class_3218 world, class_2338 pos, class_2680 state) {
		class_1540 entity = new class_1540(world, state);
		entity.x = pos.x() + 0.5;
		entity.y = pos.y();
		entity.z = pos.z() + 0.5;
		world.method_8501(pos, class_2246.field_10124.method_9564());
		world.method_8649(entity);
		return entity;
	}

	/** setDestroyedOnLanding */
	public void method_49181() {
		destroyedOnLanding = true;
	}
}
