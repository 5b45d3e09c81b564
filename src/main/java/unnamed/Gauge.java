package unnamed;

// 計量儀，管理數值的增減計算
public final class Gauge
{
	public short scale,			// 倍率
					 value,			// 數值
					 rate,			// 抽取百分比
					 extra,
					 level;			// 級別

	public Gauge(int value, int scale, int rate, int level)
	{
		this.rate = (short)rate;
		this.scale = (short)scale;
		this.value = (short)value;
		this.level = (short)level;
	}

	public final int scaleBy(int level)
	{
		return level * scale;	// 乘上倍率
	}

	public final void addValue(int level)
	{
		value += level;	// 增值
		// Capped at 1000 only. There is no lower bound.
		if (value > 1000)
			value = 1000;
	}

	public final int drainPortion()
	{
		// Integer division truncates. Example: value 250 at rate 10 drains 25 and leaves 225.
		final int portion = (value * rate / 100);
		value -= portion;
		return portion;
	}
}
