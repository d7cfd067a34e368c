/*
 * Checks how the data pack is read, without Android. It covers where UnZip writes the entries of
 * an archive, how ReadCSV turns pack and set rows into entities, and whether every shipped board
 * under data/pack1 is a valid puzzle. The first two tests write their input into a temporary
 * folder. The third reads data/pack1 relative to the working directory, so it depends on being run
 * from the project root.
 */
package com.gartanor.iconlink;

import static org.junit.Assert.*;

import com.gartanor.iconlink.entity.PackCsv;
import com.csvreader.CsvReader;
import com.gartanor.iconlink.entity.SetCsv;
import com.gartanor.iconlink.handler.ReadCSV;
import com.gartanor.iconlink.setting.GameSetting;
import com.gartanor.iconlink.util.UnZip;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules the data pack is read by: unzipping and the CSV fields. */
public class DataTest {
	/**
	 * JUnit makes a new folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void unZipWritesThePackAndSkipsEntriesOutsideIt() throws Exception {
		// Builds an archive in memory with one plain entry and one whose name climbs out of the
		// target through "../".
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (String name : new String[] { "set.csv", "../outside.csv" }) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write("x".getBytes());
			zip.closeEntry();
		}
		zip.close();
		File target = new File(dir.getRoot(), "pack1");
		assertTrue(UnZip.unZip(new ByteArrayInputStream(bytes.toByteArray()), target.getPath()));
		assertTrue(new File(target, "set.csv").isFile());
		// unZip still returns true, but nothing may appear next to the target folder.
		assertFalse(new File(dir.getRoot(), "outside.csv").exists());
	}

	@Test
	public void csvRowsInheritBlankPackCellsAndReadLocksAsNotFalse() throws Exception {
		// The second pack row leaves every cell blank except pack_locked, which holds "yes", and
		// set_display_order.
		Files.write(new File(dir.getRoot(), "pack.csv").toPath(), ("pack_code,display_order,pack_title,pack_description,pack_locked,"
				+ "unlock_pack_code,stages_total,set_code_list,set_title_list,set_description_list,set_display_order\n"
				+ "p1,1,T,D,FALSE,,6,s1,t,d,1\n,,,,yes,,,,,,2\n").getBytes("UTF-8"));
		List<PackCsv> packs = ReadCSV.getPackItems(dir.getRoot().getPath(), "pack.csv");
		// The blank pack_code takes the value of the row above, so both rows read as p1.
		assertEquals("p1", packs.get(1).getCode());
		// FALSE reads as 0 and "yes" as 1, so a lock is read from more than the word true alone.
		assertEquals(0, packs.get(0).getIs_locked());
		assertEquals(1, packs.get(1).getIs_locked());

		Files.write(new File(dir.getRoot(), "set.csv").toPath(), ("pack_code,set_code,stage_number,stage_size,is_locked,unlock_stage_code,file_name\n"
				+ "p1,s1,1,5,,,a.csv\np1,s1,2,5,true,stage_p1_s1_1,b.csv\n").getBytes("UTF-8"));
		List<SetCsv> sets = ReadCSV.getSetItems(dir.getRoot().getPath(), "set.csv");
		// An empty is_locked cell reads as 0, and "true" reads as 1.
		assertEquals(0, sets.get(0).getIs_locked());
		assertEquals(1, sets.get(1).getIs_locked());
		assertEquals(5, sets.get(1).getStage_size());
		assertEquals("stage_p1_s1_1", sets.get(1).getUnlock_stage_code());
	}

	@Test
	public void everyShippedBoardLeadsFromEachStartToItsEndAndFillsItsSize() throws Exception {
		Map<Integer, Set<String>> boards = new HashMap<Integer, Set<String>>();
		// Each set row names a board file of stage_size columns and rows. Every cell key has the
		// pair letter at index 0 and a direction at index 1, and starts end in S and ends in E.
		for (SetCsv stage : ReadCSV.getSetItems("data/pack1", "set.csv")) {
			int n = stage.getStage_size();
			List<String[]> rows = new ArrayList<String[]>();
			CsvReader reader = new CsvReader(new FileInputStream("data/pack1/" + stage.getFile_name()), GameSetting.CSV_CHARSET);
			while (reader.readRecord()) {
				assertEquals(stage.getFile_name(), n, reader.getColumnCount());
				rows.add(reader.getValues());
			}
			assertEquals(stage.getFile_name(), n, rows.size());
			boolean[][] covered = new boolean[n][n];
			int cells = 0;
			for (int y = 0; y < n; y++) {
				for (int x = 0; x < n; x++) {
					String start = rows.get(y)[x];
					// Walks from each start cell along the directions, counting one per cell
					// visited. For example, a 3-cell path counts 1 and 2 on its first two cells,
					// then 3 on its E cell before the break.
					for (int cx = x, cy = y; start.endsWith("S"); cells++) {
						// A path must stay on the board and must not reach a cell already covered.
						// As a result, a key with an unknown direction, which leaves the position
						// unchanged, fails here instead of looping forever.
						assertTrue(stage.getFile_name(), cx >= 0 && cx < n && cy >= 0 && cy < n && !covered[cy][cx]);
						covered[cy][cx] = true;
						String key = rows.get(cy)[cx];
						// Every cell on a path carries the same pair letter as its start.
						assertEquals(stage.getFile_name(), start.charAt(0), key.charAt(0));
						if (key.endsWith("E")) {
							cells++;
							break;
						}
						cx += key.charAt(1) == 'R' ? 1 : key.charAt(1) == 'L' ? -1 : 0;
						cy += key.charAt(1) == 'D' ? 1 : key.charAt(1) == 'U' ? -1 : 0;
					}
				}
			}
			// Reaching n × n cells means that the paths together cover every cell exactly once.
			assertEquals(stage.getFile_name(), n * n, cells);
			// Set.add returns false for a repeated grid, so two files with the same board fail the
			// test.
			assertTrue("no two boards alike: " + stage.getFile_name(),
					boards.computeIfAbsent(n, size -> new HashSet<String>()).add(Arrays.deepToString(rows.toArray())));
		}
		// Each size ships 30 distinct boards.
		assertEquals(30, boards.get(5).size());
		assertEquals(30, boards.get(6).size());
	}
}
