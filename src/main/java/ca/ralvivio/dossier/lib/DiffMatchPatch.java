package ca.ralvivio.dossier.lib;

/**
 * Diff of two texts (diff_main, diff_cleanupSemantic and the nested Diff and Operation types),
 * as given by the diff-match-patch library.
 */
public class DiffMatchPatch extends com.sksamuel.diffpatch.DiffMatchPatch {
}
