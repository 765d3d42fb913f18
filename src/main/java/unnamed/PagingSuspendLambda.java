/*
 * A three-argument suspend lambda whose behaviour is picked by caseIndex. invoke copies the lambda
 * with fresh arguments and runs invokeSuspend. Case 0 turns a SearchQuery and a list of blocks
 * into a ConversationSearchUiState, storing a CachedResult on the view model's search controller
 * when the text is searchable. Any other index picks one of two GenerationalViewportHints by
 * generation and load type. Each invoke call works on a new instance, so firstArg and secondArg
 * are never shared between calls.
 */
package unnamed;

import androidx.paging.LoadType;

import io.intercom.android.sdk.blocks.lib.models.Block;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PagingSuspendLambda extends SuspendLambdaBase implements ContentRenderer {
    public Object firstArg;
    public Object secondArg;
    /**
     * Selects the branch in both invoke and invokeSuspend: 0 for the search state, any other value
     * for the hint choice.
     */
    public final int caseIndex;
    /**
     * Holds a ConsentViewModel for case 0 and a LoadType otherwise; invoke casts it the same way
     * when it copies the lambda.
     */
    public final Object captured;

    public PagingSuspendLambda(Object captured, Continuation continuation, int caseIndex) {
        // 3 is the lambda's arity: two data arguments plus the continuation.
        super(3, continuation);
        this.caseIndex = caseIndex;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object value, Object second, Object third) {
        switch (caseIndex) {
            case 0:
            Continuation continuation = (Continuation) third;
            PagingSuspendLambda o = new PagingSuspendLambda((ConsentViewModel) captured, continuation, 0);

            SearchQuery searchQuery = (SearchQuery) value;
            o.firstArg = searchQuery;

            List blockList = (List) second;
            o.secondArg = blockList;
            return o.invokeSuspend(Unit.INSTANCE);
            default:
            Continuation continuation1 = (Continuation) third;
            PagingSuspendLambda o1 = new PagingSuspendLambda((LoadType) captured, continuation1, 1);
            o1.firstArg = (GenerationalViewportHint) value;
            o1.secondArg = (GenerationalViewportHint) second;
            return o1.invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();

        switch (caseIndex) {
            case 0: {
                kotlin.ResultKt.throwOnFailure(result);

                ConversationSearchUiState uiState1 = null;

                SearchQuery query = (SearchQuery) firstArg;
                List<Block> blocks = (List<Block>) secondArg;

                // A null query leaves uiState1 null, so the lambda then returns null.
                if (query != null) {
                    SearchController searchController = ((ConsentViewModel) captured).searchController;

                    // Each MatchRange in the result has a key, a length and a list of (block,
                    // count) pairs; its length is the number of matches in that part.
                    List matches = MatchFinder.findMatches(query.text, blocks);

                    Set terms = SearchHelper.terms;

                    // The cached result, holding the total match count, the text and the blocks,
                    // is only written when SearchHelper accepts the text.
                    if (SearchHelper.isSearchable(query.text)) {
                        String text3 = query.text;

                        Iterator iterator = matches.iterator();
                        int result2 = 0;

                        while (iterator.hasNext()) {
                            result2 += ((MatchRange) iterator.next()).length;
                        }

                        searchController.cachedResult = new CachedResult(result2, text3, blocks);
                    }

                    String text = query.text;

                    // i ends as the total match count summed over all ranges.
                    Iterator matchIterator = matches.iterator();
                    int i = 0;

                    while (matchIterator.hasNext()) {
                        MatchRange range = (MatchRange) matchIterator.next();
                        i += range.length;
                    }

                    // With no matches the state reports zero position and total, and has no
                    // current part.
                    if (i == 0) {
                        uiState1 = new ConversationSearchUiState(query.text, 0, 0, (String) null, query.navigationCount, EmptyMapHolder.instance);
                    } else {
                        // The selected position is clamped to the last match, so a stale position
                        // beyond the total still selects something.
                        int localPosition = Math.min(query.position, i - 1);
                        int offset = 0;
                        NotificationMap builder = new NotificationMap();
                        String currentPart = null;

                        // Finds the part containing the selected position by running offsets.
                        // Example: lengths 2, 0, 3 and position 4. The first part gets partOffset
                        // 4, which is not below 2, so it receives an unselected highlight. The
                        // zero-length part is skipped and gets no map entry. The third part gets
                        // partOffset 4 - 2 = 2, which is below 3, so it is selected.
                        for (Object item : matches) {
                            MatchRange sr = (MatchRange) item;
                            int partLength = sr.length;
                            if (partLength != 0) {
                                int partOffset = localPosition - offset;
                                offset += partLength;
                                if (partOffset >= 0 && partOffset < partLength) {
                                    int navigationCount = query.navigationCount;

                                    // Finds the block holding the selected match within this part.
                                    Highlight highlight = null;
                                    // Walks the part's (block, count) pairs, subtracting counts
                                    // until the offset falls inside one. Example: counts 1 and 2
                                    // with partOffset 2: 2 is not below 1, so it becomes 1; 1 is
                                    // below 2, so the second block is highlighted at offset 1.
                                    Iterator blockIterator = sr.blocks.iterator();
                                    while (blockIterator.hasNext()) {
                                        Pair entry = (Pair) blockIterator.next();
                                        Block block = (Block) entry.first;
                                        int count = ((Number) entry.second).intValue();
                                        if (partOffset < count) {
                                            highlight = new Highlight(text, block, partOffset, navigationCount);
                                            break;
                                        }

                                        partOffset -= count;
                                    }

                                    // If the counts add up to less than the offset, the selected
                                    // part still gets a highlight, with no block and index -1.
                                    if (highlight == null) {
                                        highlight = new Highlight(text, (Block) null, -1, navigationCount);
                                    }

                                    builder.put(sr.key, highlight);
                                    currentPart = sr.key;
                                    continue;
                                }

                                builder.put(sr.key, new Highlight(text, (Block) null, -1, 0));
                            }
                        }

                        NotificationMap highlights = builder.build();
                        // The position passed on counts down from the total. With 5 matches and
                        // position 4 it is 5 - 4 = 1.
                        int localPosition2 = i - localPosition;
                        int localPosition3 = query.navigationCount;
                        uiState1 = new ConversationSearchUiState(query.text, localPosition2, i, currentPart, localPosition3, highlights);
                    }
                }
                return uiState1;
            }
            // newPageGeneration holds the second argument's generation and oldPageGeneration the
            // first's. The second hint wins when its generation is higher, or when the generations
            // are equal and shouldReplace agrees for this load type. In every other case the first
            // hint is returned.
            default:
                kotlin.ResultKt.throwOnFailure(result);
                GenerationalViewportHint newHint = (GenerationalViewportHint) firstArg;
                GenerationalViewportHint oldHint = (GenerationalViewportHint) secondArg;
                LoadType loadType = (LoadType) captured;

                boolean isChanged = false;

                int newPageGeneration = oldHint.generationId;
                int oldPageGeneration = newHint.generationId;

                if (newPageGeneration > oldPageGeneration) {
                    isChanged = true;
                } else if (newPageGeneration >= oldPageGeneration) {
                    isChanged = NotificationBuilderFactory.shouldReplace(oldHint.hint, newHint.hint, loadType);
                }
                if (isChanged) {
                    return oldHint;
                }
                return newHint;
        }
    }
}
