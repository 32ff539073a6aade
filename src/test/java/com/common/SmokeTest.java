package com.common;

import static org.junit.Assert.*;

import com.woyaou.R;
import org.junit.Test;

public class SmokeTest extends AppTest {
    @Test
    public void starts() {
        launch();
        assertNotNull(bookView(R.id.midLayout));
        idle(3000);
        System.out.println("EVENTS " + events.size());
    }
}
