package net.minecraft;

public interface class_364 {
    default boolean method_25402(double mouseX, double mouseY, int button) { throw new UnsupportedOperationException(); }
    default boolean method_25406(double mouseX, double mouseY, int button) { throw new UnsupportedOperationException(); }
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { throw new UnsupportedOperationException(); }
    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) { throw new UnsupportedOperationException(); }
    default boolean method_25404(int keyCode, int scanCode, int modifiers) { throw new UnsupportedOperationException(); }
    default void method_25365(boolean focused) { throw new UnsupportedOperationException(); }
}
