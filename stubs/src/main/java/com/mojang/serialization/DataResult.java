package com.mojang.serialization;

import java.util.*;

public interface DataResult<R> {
    default Optional<R> result() { throw new UnsupportedOperationException(); }
}
