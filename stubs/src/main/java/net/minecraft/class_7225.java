package net.minecraft;

public interface class_7225 {
    public interface class_7874 {
    }
}
