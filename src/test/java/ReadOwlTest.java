/*
 * Checks ReadOwl against the small sample dataset: mouse concept labels, reference pairs, pair
 * lookup, and the counts main prints. Each test reloads the files itself, so tests share no state
 * besides System.out, which one test swaps and restores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

// Surefire runs these from the sample folder, so ../anatomy-dataset/ is the sample, as main reads it.
public class ReadOwlTest {

    static final String MOUSE = "http://mouse.owl#";
    static final String HUMAN = "http://human.owl#";

    static List<Map.Entry<String, String>> reference() throws Exception {
        return ReadOwl.loadReference(new File("../anatomy-dataset/reference.rdf"));
    }

    @Test
    public void loadConceptsMapsEachClassToItsNormalizedLabels() throws Exception {
        Map<String, List<String>> mouse = ReadOwl.loadConcepts(new File("../anatomy-dataset/mouse.owl"));
        assertEquals(3, mouse.size());
        assertEquals(Arrays.asList("leftlung2"), mouse.get(MOUSE + "MA_0000001"));
        // Compared as sets, so the order in which labels are returned does not matter.
        assertEquals(new HashSet<>(Arrays.asList("heart", "cardiacorgan")),
                new HashSet<>(mouse.get(MOUSE + "MA_0000002")));
        // A class without labels still gets a key, mapped to an empty list rather than left out.
        assertEquals(Collections.emptyList(), mouse.get(MOUSE + "MA_0000003"));
    }

    @Test
    public void loadReferenceKeepsFullCellsOnly() throws Exception {
        // As a set, order is ignored; exactly these two pairs must remain.
        assertEquals(new HashSet<>(Arrays.asList(
                        new AbstractMap.SimpleEntry<>(MOUSE + "MA_0000001", HUMAN + "NCI_C12468"),
                        new AbstractMap.SimpleEntry<>(MOUSE + "MA_0000002", HUMAN + "NCI_C12727"))),
                new HashSet<>(reference()));
    }

    @Test
    public void containsMatchesMouseThenHuman() throws Exception {
        List<Map.Entry<String, String>> ref = reference();
        assertTrue(ReadOwl.contains(ref, MOUSE + "MA_0000001", HUMAN + "NCI_C12468"));
        // The lookup is directional, so the swapped arguments must not match.
        assertFalse(ReadOwl.contains(ref, HUMAN + "NCI_C12468", MOUSE + "MA_0000001"));
    }

    @Test
    public void mainPrintsWhatItLoaded() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ReadOwl.main(new String[0]);
        } finally {
            // Restoring in finally keeps later tests printing normally even if main throws.
            System.setOut(out);
        }
        // %n gives the platform line separator, matching what println writes.
        assertEquals(String.format("mouse concepts: 3%nhuman concepts: 2%nreference pairs: 2%n"), printed.toString());
    }
}
