/*
 * Draws a cell whose outline is a Path built from recorded point lists. A one-point list starts a
 * subpath with moveTo, a three-point list adds a cubic curve, and lists of other sizes are
 * skipped. iniPathRecordList() must run first, since it keeps the list and creates the
 * PathLayoutDraw that updateDrawPath() later feeds. Vertical edge moves shift the points not
 * listed in constDot, and padding changes rescale all points. Both edit the PointF objects of the
 * kept list in place and then rebuild the path.
 */
package pic.blur.collage.collage.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

import pic.blur.collage.collage.PathLayoutDraw;

public class TranslationLayout extends ImageLayout
{
  /**
   * Ascending indexes of point lists that stay fixed when the top or bottom edge moves.
   */
  private List<Integer> constDot;
  private PathLayoutDraw executor;
  /**
   * -1 means not yet captured; both fields are set from showRect's width on the first padding
   * change.
   */
  private float lastWidth = -1.0F;
  private String maskData;
  private float maxWidth = -1.0F;
  private List<List<PointF>> recordList;

  public TranslationLayout(Context context)
  {
    super(context);
  }

  public TranslationLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  @Override
  public void changeBottomMobile(float dy)
  {
    // Moves every point list down by dy except those whose index is in constDot. constDot
    // must be sorted ascending, because the cursor constIndex only advances on a match. With constDot null
    // nothing moves.
    super.changeBottomMobile(dy);
    int constIndex = 0;
    int listIndex = 0;
    for (List<PointF> points : recordList)
    {
      if (constDot != null)
      {
        // point lists whose index is listed in constDot stay in place
        if ((constIndex < constDot.size()) && (listIndex == constDot.get(constIndex).intValue()))
        {
          constIndex++;
        }
        else
        {
          for (PointF point : points)
          {
            point.y += dy;
          }
        }
      }
      listIndex++;
    }
    updateDrawPath();
  }

  @Override
  public void changeLeftMobile(float dx)
  {
    // Horizontal moves leave the recorded points and the path unchanged here.
    super.changeLeftMobile(dx);
  }

  @Override
  public void changeRightMobile(float dx)
  {
    super.changeRightMobile(dx);
  }

  @Override
  public void changeTopMobile(float dy)
  {
    // Mirror of changeBottomMobile(): the same point lists move, but up by dy.
    super.changeTopMobile(dy);
    int constIndex = 0;
    int listIndex = 0;
    for (List<PointF> points : recordList)
    {
      if (constDot != null)
      {
        // point lists whose index is listed in constDot stay in place
        if ((constIndex < constDot.size()) && (listIndex == constDot.get(constIndex).intValue()))
        {
          constIndex++;
        }
        else
        {
          for (PointF point : points)
          {
            point.y -= dy;
          }
        }
      }
      listIndex++;
    }
    updateDrawPath();
  }

  public void iniPathRecordList(List<List<PointF>> records)
  {
    // The list is kept, not copied, so later point edits change the caller's lists too.
    recordList = records;
    Path path = new Path();
    Iterator iterator = recordList.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        path.close();
        executor = new PathLayoutDraw(this, path);
        setLayoutDraw(executor);
        return;
      }
      List points = (List)iterator.next();
      if (points.size() == 1) {
        path.moveTo(((PointF)points.get(0)).x, ((PointF)points.get(0)).y);
      } else if (points.size() == 3) {
        path.cubicTo(((PointF)points.get(0)).x, ((PointF)points.get(0)).y, ((PointF)points.get(1)).x, ((PointF)points.get(1)).y, ((PointF)points.get(2)).x, ((PointF)points.get(2)).y);
      }
    }
  }

  public void setConstDot(List<Integer> constDot)
  {
    this.constDot = constDot;
  }

  @Override
  public void setPaddingLayout(float padding)
  {
    // The first call takes the width before super applies this padding and uses it as the base for
    // every later call.
    if (this.maxWidth == -1.0F)
    {
      this.maxWidth = this.showRect.width();
      this.lastWidth = this.maxWidth;
    }
    super.setPaddingLayout(padding);
    // Scale from the previous width to the new one. maxWidth 400 with padding 10 gives 360 and scale =
    // 0.9; padding 5 next gives 380 / 360 ≈ 1.056. Points scale about (0, 0).
    float scale = (this.maxWidth - 4.0F * padding) / this.lastWidth;
    // Each call scales relative to the last, so points end at (maxWidth - 4 * padding) / maxWidth
    // of their original size. Padding 10 and then 5 on a 400 wide cell leaves them at 380 / 400 =
    // 0.95.
    this.lastWidth = (this.maxWidth - 4.0F * padding);
    Log.i("MyData", " scale " + scale);
    Iterator listIterator = this.recordList.iterator();
    while (listIterator.hasNext())
    {
      Iterator pointIterator = ((List)listIterator.next()).iterator();
      while (pointIterator.hasNext())
      {
        PointF point = (PointF)pointIterator.next();
        point.set(scale * point.x, scale * point.y);
      }
    }
    updateDrawPath();
  }

  /**
   * Rebuilds the outline the same way iniPathRecordList() does and hands it to the existing
   * executor. It needs iniPathRecordList() to have run, because executor is only created there.
   */
  public void updateDrawPath()
  {
    Path path = new Path();
    Iterator iterator = this.recordList.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        path.close();
        this.executor.updatePath(path);
        return;
      }
      List points = (List)iterator.next();
      if (points.size() == 1) {
        path.moveTo(((PointF)points.get(0)).x, ((PointF)points.get(0)).y);
      } else if (points.size() == 3) {
        path.cubicTo(((PointF)points.get(0)).x, ((PointF)points.get(0)).y, ((PointF)points.get(1)).x, ((PointF)points.get(1)).y, ((PointF)points.get(2)).x, ((PointF)points.get(2)).y);
      }
    }
  }
}
