package net.minecraft;

public abstract class class_1588 extends class_1309 implements class_1569 {
}
