package com.prinorex.paharivideo;

import org.junit.Test;

/**
 * The start: opens MainActivity against the stand-in API server and prints the titles that the
 * home feed shows. Run with mvn -q test -Dtest=Launch.
 */
public class Launch extends AppTest {

    @Test
    public void launch() {
        MainActivity activity = start();
        // Waits until any title shows, then prints one per line.
        await(() -> !titles(activity).isEmpty());
        for (String title : titles(activity)) {
            System.out.println(title);
        }
    }
}
