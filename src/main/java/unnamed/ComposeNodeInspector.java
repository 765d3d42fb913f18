/*
 * Finds the screen rectangles of Compose layout nodes that draw a painter other than a
 * VectorPainter or BrushPainter, by reflecting over the node tree. collectNodeRects walks the tree
 * depth-first and pairs each node's modifier list with its modifier node chain. It asks hasPainter
 * about both, and hasPainter scans painter-typed fields that it finds and caches per class. The
 * reflective accessors for children and for the chain are looked up by candidate names through
 * findMethod. They are stored in static fields on first use, so the first root's class decides
 * them for all later calls.
 */
package unnamed;

import android.graphics.Rect;

import androidx.compose.ui.graphics.vector.VectorPainter;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.NodeCoordinator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class ComposeNodeInspector {
  /**
   * Resolved from the first root seen and reused for every later call, whatever the root's class;
   * null until then.
   */
  public static Method childrenMethod;
  /**
   * Set only after all three chain accessors resolve, so a failed lookup is retried on the next
   * call.
   */
  public static boolean accessorsResolved;
  public static NodeAccessors nodeAccessors;
  public static final List childrenMethodNames;
  public static final List nodesMethodNames;
  public static final List headMethodNames;
  public static final List childMethodNames;
  /**
   * Maps a class to its list of accessible painter-typed instance fields, filled lazily by
   * hasPainter.
   */
  public static final HashMap painterCache;

  /**
   * Collects the bounds of layout nodes in the subtree of root whose modifiers draw a painter.
   * Subtrees rooted at nodes contained in pruned are skipped.
   */
  public static final void collectNodeRects(LayoutNodeLike root,
      LinkedHashSet pruned,
      ArrayList out)
      throws IllegalAccessException,
      NoSuchMethodException,
      InvocationTargetException {
    // Throws NullPointerException when root is null, before any lookup happens.
    root.getClass();
    Method childrenMethod = ComposeNodeInspector.childrenMethod;
    if (childrenMethod == null) {
      Class rootClass = root.getClass();
      childrenMethod = ComposeNodeInspector.findMethod(childrenMethodNames, rootClass);
      ComposeNodeInspector.childrenMethod = childrenMethod;
    }
    NodeAccessors accessors = ComposeNodeInspector.resolveAccessors(root);
    // LIFO stack: children pushed in list order come back last-first, which gives depth-first
    // order.
    NodeStack stack = new NodeStack();
    stack.addLast(root);
    while (!stack.isEmpty()) {
      LayoutNodeLike current = (LayoutNodeLike) stack.removeLast();
      // A pruned node is skipped together with its whole subtree, because its children are never
      // pushed.
      if (pruned.contains(current)) {
        continue;
      }
      LayoutNode node2 = (LayoutNode) current;
      // Nodes whose J() returns false are likewise dropped together with their subtree.
      if (!node2.J()) {
        continue;
      }
      // Walks the modifier node chain in step with the modifier list
      Object chainNode;
      if (accessors != null) {
        // The chain starts at the head of the node's nodes object, and each modifier is paired
        // with the chain node at the same position.
        chainNode = accessors.headMethod.invoke(accessors.nodesMethod.invoke(node2, null), null);
      } else {
        chainNode = null;
      }
      for (ModifierEntry modifier : (List<ModifierEntry>) node2.t()) {
        // If the chain ends before the modifier list does, the whole traversal stops, and out
        // keeps only the rectangles gathered so far.
        if (accessors != null && chainNode == null) {
          SdkLog.warn("Compose modifier node chain is shorter than its modifiers");
          return;
        }
        // Either the modifier or its paired chain node may hold the painter; a match adds at most
        // one rectangle per modifier.
        if (ComposeNodeInspector.hasPainter(modifier.modifier)
            || chainNode != null && ComposeNodeInspector.hasPainter(chainNode)) {
          NodeCoordinator node = modifier.coordinator;
          // Bounds are taken only when the coordinator tail's n flag is set.
          if (node.getTail().n) {
            NodeBounds clipped2 = AndroidHelpers.getClippedBounds(node, true);
            float top = clipped2.top;
            float bottom = clipped2.bottom;
            float left = clipped2.left;
            float right = clipped2.right;
            // Empty or inverted bounds are dropped. Float edges are truncated toward zero, e.g.
            // left 10.7 and right 20.9 become 10 and 20.
            if (right - left > 0.0f && bottom - top > 0.0f) {
              out.add(new Rect((int) left, (int) top, (int) right, (int) bottom));
            }
          }
        }
        if (chainNode != null && accessors != null) {
          // Advances the chain one step per modifier, keeping the pairing in sync.
          chainNode = accessors.childMethod.invoke(chainNode, null);
          continue;
        }
        chainNode = null;
      }
      Object children = childrenMethod.invoke(node2, null);
      children.getClass();
      // Entries that are not LayoutNodeLike are ignored rather than failing the cast.
      for (Object childNode : (List) children) {
        LayoutNodeLike child;
        if (childNode instanceof LayoutNodeLike) {
          child = (LayoutNodeLike) childNode;
        } else {
          child = null;
        }
        if (child != null) {
          stack.addLast(child);
        }
      }
    }
  }

  /**
   * Tries each name in list order and returns the first public no-argument method found on clazz
   * or its supertypes. For example, if only getChildren$ui_release exists, the first name fails
   * and the second wins. An empty list, or no match at all, throws NoSuchMethodException naming
   * the class and the candidates.
   */
  public static final Method findMethod(List candidates, Class clazz) throws NoSuchMethodException {
    Iterator iterator = candidates.iterator();
    Method method;
    while (true) {
      boolean hasNext = iterator.hasNext();
      method = null;
      if (!hasNext) {
        break;
      }
      String methodName = (String) iterator.next();
      try {
        method = clazz.getMethod(methodName, null);
      } catch (NoSuchMethodException e) {
        continue;
      }
      break;
    }
    if (method == null) {
      String name = clazz.getName();
      String message = new StringBuilder(name).append(" has none of ").append(candidates).toString();
      throw new NoSuchMethodException(message);
    }
    return method;
  }

  /**
   * Returns true when an instance field of delegate's class hierarchy holds a PainterBase that is
   * neither a VectorPainter nor a BrushPainter; a null field value counts as no painter. Field
   * lists are built once per class and then read from the cache.
   */
  public static final boolean hasPainter(Object delegate) throws IllegalAccessException {
    Class class_ = delegate.getClass();
    HashMap cache = ComposeNodeInspector.painterCache;
    Object cached = cache.get(class_);
    if (cached == null) {
      // Painter-typed instance fields of the class and its superclasses, made accessible
      SeedSequence hierarchy = ClassFilters.generate(new DispatchFunction(15), class_);
      DispatchFunction declaredFields = new DispatchFunction(16);
      PassThrough passThrough = PassThrough.INSTANCE;
      FilteredFieldsList allFields = new FilteredFieldsList(hierarchy, declaredFields);
      DispatchFunction painterFilter = new DispatchFunction(17);
      FieldPredicateList painterFields = new FieldPredicateList(allFields, true, painterFilter);
      DispatchFunction makeAccessible = new DispatchFunction(18);
      EventHandler accessibleHandler = new EventHandler(24, makeAccessible);
      cached = ClassFilters.toList(new TransformingIterable(painterFields, accessibleHandler, 1));
      cache.put(class_, cached);
    }
    List fields = (List) cached;
    if (!fields.isEmpty()) {
      Iterator iterator = fields.iterator();
      while (iterator.hasNext()) {
        Object obj = ((Field) iterator.next()).get(delegate);
        PainterBase painter;
        if (obj instanceof PainterBase) {
          painter = (PainterBase) obj;
        } else {
          painter = null;
        }
        if (painter != null && !(painter instanceof VectorPainter)
            && !painter.getClass().getName().equals("androidx.compose.ui.graphics.painter.BrushPainter")) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Resolves the accessors once: the nodes method on root's class, the head method on that
   * method's declared return type, and the child method on the head method's declared return type.
   * If any lookup throws, nothing is stored and the next call tries again.
   */
  public static final NodeAccessors resolveAccessors(LayoutNodeLike root) throws NoSuchMethodException {
    root.getClass();
    if (!accessorsResolved) {
      Method nodesMethod = ComposeNodeInspector.findMethod(nodesMethodNames, root.getClass());
      Class nodeClass = nodesMethod.getReturnType();
      nodeClass.getClass();
      Method headMethod = ComposeNodeInspector.findMethod(headMethodNames, nodeClass);
      Class headClass = headMethod.getReturnType();
      headClass.getClass();
      Method childMethod = ComposeNodeInspector.findMethod(childMethodNames, headClass);
      ComposeNodeInspector.nodeAccessors = new NodeAccessors(nodesMethod, headMethod, childMethod);
      ComposeNodeInspector.accessorsResolved = true;
    }
    return ComposeNodeInspector.nodeAccessors;
  }

  static {
    // Candidates are tried in the order listed, so the first name present on the class wins.
    childrenMethodNames = BlockListFactory.listOf(new String[]{
            "getChildren$ui",
            "getChildren$ui_release",
            "getChildrenInfo"
    });
    nodesMethodNames = BlockListFactory.listOf(new String[]{
            "getNodes$ui",
            "getNodes$ui_release",
    });
    headMethodNames = BlockListFactory.listOf(new String[]{
            "getHead$ui",
            "getHead$ui_release"
    });
    childMethodNames = BlockListFactory.listOf(new String[]{
            "getChild$ui",
            "getChild$ui_release"
    });
    painterCache = new HashMap();
  }
}
