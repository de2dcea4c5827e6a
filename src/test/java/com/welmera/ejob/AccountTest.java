package com.welmera.ejob;

import com.welmera.ejob.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void logsIn() throws Exception {
        AppRun.logIn("13800000001", "123456");
        assertEquals("1", MyApplication.getUid());
        assertTrue(MyApplication.sf.getBoolean("islogin", false));
    }
}
