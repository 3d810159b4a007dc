package pic.blur.collage.collage.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

import pic.blur.collage.collage.PathLayoutDraw;

/**
 * Outline built from recordList. A one-point list is a moveTo and a three-point list is a cubicTo
 * (two controls, then the end point); other sizes are skipped. Points are edited in place, so the
 * caller's lists change too.
 */
public class TranslationLayout extends ImageLayout
{
  private List<Integer> constDot;
  private PathLayoutDraw executor;
  private float lastWidth = -1.0F;
  private String maskData;
  private float maxWidth = -1.0F;
  private List<List<PointF>> recordList;

  public TranslationLayout(Context paramContext)
  {
    super(paramContext);
  }

  public TranslationLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  @Override
  public void changeBottomMobile(float paramFloat)
  {
    // Moves every point list down by paramFloat except those whose index is in constDot. constDot
    // must be sorted ascending, because the cursor i only advances on a match. With constDot null
    // nothing moves.
    super.changeBottomMobile(paramFloat);
    int i = 0;
    int j = 0;
    for (List<PointF> localList : recordList)
    {
      if (constDot != null)
      {
        // point lists whose index is listed in constDot stay in place
        if ((i < constDot.size()) && (j == constDot.get(i).intValue()))
        {
          i++;
        }
        else
        {
          for (PointF localPointF : localList)
          {
            localPointF.y += paramFloat;
          }
        }
      }
      j++;
    }
    updateDrawPath();
  }

  @Override
  public void changeLeftMobile(float paramFloat)
  {
    super.changeLeftMobile(paramFloat);
  }

  @Override
  public void changeRightMobile(float paramFloat)
  {
    super.changeRightMobile(paramFloat);
  }

  @Override
  public void changeTopMobile(float paramFloat)
  {
    // Same as the bottom edge, but moves points up.
    super.changeTopMobile(paramFloat);
    int i = 0;
    int j = 0;
    for (List<PointF> localList : recordList)
    {
      if (constDot != null)
      {
        // point lists whose index is listed in constDot stay in place
        if ((i < constDot.size()) && (j == constDot.get(i).intValue()))
        {
          i++;
        }
        else
        {
          for (PointF localPointF : localList)
          {
            localPointF.y -= paramFloat;
          }
        }
      }
      j++;
    }
    updateDrawPath();
  }

  public void iniPathRecordList(List<List<PointF>> paramList)
  {
    // Keeps the list without copying. This must run before any edge or padding change, since those
    // read recordList and executor.
    recordList = paramList;
    Path localPath = new Path();
    Iterator localIterator = recordList.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        localPath.close();
        executor = new PathLayoutDraw(this, localPath);
        setLayoutDraw(executor);
        return;
      }
      List localList = (List)localIterator.next();
      if (localList.size() == 1) {
        localPath.moveTo(((PointF)localList.get(0)).x, ((PointF)localList.get(0)).y);
      } else if (localList.size() == 3) {
        localPath.cubicTo(((PointF)localList.get(0)).x, ((PointF)localList.get(0)).y, ((PointF)localList.get(1)).x, ((PointF)localList.get(1)).y, ((PointF)localList.get(2)).x, ((PointF)localList.get(2)).y);
      }
    }
  }

  public void setConstDot(List<Integer> paramList)
  {
    this.constDot = paramList;
  }

  @Override
  public void setPaddingLayout(float paramFloat)
  {
    // The first call records the full width, and each later scale is relative to the previous one.
    if (this.maxWidth == -1.0F)
    {
      this.maxWidth = this.showRect.width();
      this.lastWidth = this.maxWidth;
    }
    super.setPaddingLayout(paramFloat);
    // Scale from the previous width to the new one. maxWidth 400 with padding 10 gives 360 and f =
    // 0.9; padding 5 next gives 380 / 360 ≈ 1.056. Points scale about (0, 0).
    float f = (this.maxWidth - 4.0F * paramFloat) / this.lastWidth;
    this.lastWidth = (this.maxWidth - 4.0F * paramFloat);
    Log.i("MyData", " scale " + f);
    Iterator localIterator1 = this.recordList.iterator();
    while (localIterator1.hasNext())
    {
      Iterator localIterator2 = ((List)localIterator1.next()).iterator();
      while (localIterator2.hasNext())
      {
        PointF localPointF = (PointF)localIterator2.next();
        localPointF.set(f * localPointF.x, f * localPointF.y);
      }
    }
    updateDrawPath();
  }

  public void updateDrawPath()
  {
    Path localPath = new Path();
    Iterator localIterator = this.recordList.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        localPath.close();
        this.executor.updatePath(localPath);
        return;
      }
      List localList = (List)localIterator.next();
      if (localList.size() == 1) {
        localPath.moveTo(((PointF)localList.get(0)).x, ((PointF)localList.get(0)).y);
      } else if (localList.size() == 3) {
        localPath.cubicTo(((PointF)localList.get(0)).x, ((PointF)localList.get(0)).y, ((PointF)localList.get(1)).x, ((PointF)localList.get(1)).y, ((PointF)localList.get(2)).x, ((PointF)localList.get(2)).y);
      }
    }
  }
}
