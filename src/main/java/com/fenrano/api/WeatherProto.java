package com.fenrano.api;

import java.io.IOException;

public final class WeatherProto
{
	private static bfk.g fileDescriptor;
	private static final bfk.a geoPointDescriptor;
	private static final bgq.g geoPointFieldAccessorTable;
	private static final bfk.a cityAstroDataDescriptor;
	private static final bgq.g cityAstroDataFieldAccessorTable;
	private static final bfk.a requestDescriptor;
	private static final bgq.g requestFieldAccessorTable;
	private static final bfk.a responseDescriptor;
	private static final bgq.g responseFieldAccessorTable;
	
	public static bfk.g getFileDescriptor()
	{
		return fileDescriptor;
	}
	
	static
	{
		final String[] descriptorData = {
				""};
		final bfk.g.a assigner = new bfk.g.a()
		{
			@Override
			public bgc b(final bfk.g root)
			{
				WeatherProto.fileDescriptor = root;
				return null;
			}
		};
		bfk.g.a(descriptorData, new bfk.g[0], assigner);
		geoPointDescriptor = (bfk.a) WeatherProto.getFileDescriptor().aBN().get(0);
		geoPointFieldAccessorTable = new bgq.g(WeatherProto.geoPointDescriptor,
				new String[]
		{
			"Longitude", "Latitude"
		});
		cityAstroDataDescriptor = (bfk.a) WeatherProto.getFileDescriptor().aBN().get(1);
		cityAstroDataFieldAccessorTable = new bgq.g(
				WeatherProto.cityAstroDataDescriptor, new String[]
				{
					"CityName", "AstroSunrise", "AstroSunset"
				});
		requestDescriptor = (bfk.a) WeatherProto.getFileDescriptor().aBN().get(2);
		requestFieldAccessorTable = new bgq.g(
				WeatherProto.requestDescriptor, new String[]
				{
					"Phone", "Token", "ReqType", "CityId", "Location"
				});
		responseDescriptor = (bfk.a) WeatherProto.getFileDescriptor().aBN().get(3);
		responseFieldAccessorTable = new bgq.g(
				WeatherProto.responseDescriptor, new String[]
				{
					"ErrCode", "ErrMsg", "WeatherData"
				});
	}
	
	public interface WeatherResponseOrBuilder extends bhn
	{
	}
	
	public static final class WeatherResponse extends bgq implements WeatherResponseOrBuilder
	{
		private int bitField0_;
		private int errCode;
		private volatile Object errMsg;
		private CityAstroData weatherData;
		private byte memoizedIsInitialized = -1;
		private static final WeatherResponse defaultInstance;
		@Deprecated
		public static final bhy<WeatherResponse> PARSER;
		
		public static WeatherResponse getDefaultInstance()
		{
			return WeatherResponse.defaultInstance;
		}
		
		static boolean useFieldBuilders()
		{
			return bgq.cuU;
		}
		
		public static WeatherResponseBuilder newBuilder()
		{
			return WeatherResponse.defaultInstance.createBuilder();
		}
		
		public static final bfk.a getDescriptor()
		{
			return WeatherProto.responseDescriptor;
		}
		
		public static WeatherResponse parseFrom(final byte[] data) throws bgx
		{
			return WeatherResponse.PARSER.ag(data);
		}
		
		public WeatherResponse getDefaultInstanceRef()
		{
			return WeatherResponse.defaultInstance;
		}
		
		public boolean hasErrCode()
		{
			return (this.bitField0_ & 0x1) == 0x1;
		}
		
		public int getErrCode()
		{
			return this.errCode;
		}
		
		public boolean hasErrMsg()
		{
			return (this.bitField0_ & 0x2) == 0x2;
		}
		
		public String getErrMsg()
		{
			final Object ref = this.errMsg;
			if(ref instanceof String)
			{
				return (String) ref;
			}
			final bfe bs = (bfe) ref;
			final String s = bs.anc();
			if(bs.and())
			{
				this.errMsg = s;
			}
			return s;
		}
		
		public CityAstroData getWeatherData()
		{
			final CityAstroData data = this.weatherData;
			return (data == null) ? CityAstroData.getDefaultInstance() : data;
		}
		
		public WeatherResponseBuilder newBuilderHelper()
		{
			return newBuilder();
		}
		
		public WeatherResponseBuilder createBuilder()
		{
			return (this == WeatherResponse.defaultInstance) ? new WeatherResponseBuilder()
					: new WeatherResponseBuilder()
							.mergeFromResponse(this);
		}
		
		@Override
		public boolean equals(final Object obj)
		{
			if(obj == this)
			{
				return true;
			}
			if(!(obj instanceof WeatherResponse))
			{
				return super.equals(obj);
			}
			final WeatherResponse other = (WeatherResponse) obj;
			boolean result = this.hasErrCode() == other.hasErrCode();
			if(this.hasErrCode())
			{
				result = (result && this.getErrCode() == other.getErrCode());
			}
			result = (result && this.hasErrMsg() == other.hasErrMsg());
			if(this.hasErrMsg())
			{
				result = (result && this.getErrMsg()
						.equals(other.getErrMsg()));
			}
			result = (result && this.hasWeatherData() == other.hasWeatherData());
			if(this.hasWeatherData())
			{
				result = (result && this.getWeatherData()
						.equals(other.getWeatherData()));
			}
			result = (result && this.ctl.equals(other.ctl));
			return result;
		}
		
		@Override
		public bhk getDefaultInstanceForType()
		{
			return this.getDefaultInstanceRef();
		}
		
		@Override
		public bhy<WeatherResponse> getParserForType()
		{
			return WeatherResponse.PARSER;
		}
		
		@Override
		public int getSerializedSize()
		{
			int size = this.cjd;
			if(size != -1)
			{
				return size;
			}
			size = 0;
			if((this.bitField0_ & 0x1) == 0x1)
			{
				size += bfi.aU(1, this.errCode);
			}
			if((this.bitField0_ & 0x2) == 0x2)
			{
				size += bgq.f(2, this.errMsg);
			}
			if((this.bitField0_ & 0x4) == 0x4)
			{
				size += bfi.c(3, this.getWeatherData());
			}
			size += this.ctl.getSerializedSize();
			return this.cjd = size;
		}
		
		@Override
		public int hashCode()
		{
			int hash = this.memoizedHashCode;
			if(hash != 0)
			{
				return hash;
			}
			hash = 779 + getDescriptor().hashCode();
			if(this.hasErrCode())
			{
				hash = hash * 37 + 1;
				hash = hash * 53 + this.getErrCode();
			}
			if(this.hasErrMsg())
			{
				hash = hash * 37 + 2;
				hash = hash * 53 + this.getErrMsg()
						.hashCode();
			}
			if(this.hasWeatherData())
			{
				hash = hash * 37 + 3;
				hash = hash * 53 + this.getWeatherData()
						.hashCode();
			}
			hash = 29 * hash + this.ctl.hashCode();
			return this.memoizedHashCode = hash;
		}
		
		@Override
		public final boolean isInitialized()
		{
			final byte isInitialized = this.memoizedIsInitialized;
			if(isInitialized == 1)
			{
				return true;
			}
			if(isInitialized == 0)
			{
				return false;
			}
			if(!this.hasErrCode())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}
		
		@Override
		public bhk.a newBuilderForType()
		{
			return this.newBuilderHelper();
		}
		
		protected WeatherResponseBuilder createBuilderForParent(final bgq.b parent)
		{
			return new WeatherResponseBuilder(parent);
		}
		
		@Override
		public bhk.a toBuilder()
		{
			return this.createBuilder();
		}
		
		@Override
		public final bjn ue()
		{
			return this.ctl;
		}
		
		@Override
		protected bgq.g ug()
		{
			return WeatherProto.responseFieldAccessorTable.m(WeatherResponse.class,
					WeatherResponseBuilder.class);
		}
		
		@Override
		public bhj.a us()
		{
			return this.createBuilder();
		}
		
		@Override
		public bhj.a ut()
		{
			return this.newBuilderHelper();
		}
		
		@Override
		public bhj uu()
		{
			return this.getDefaultInstanceRef();
		}
		
		@Override
		public void writeTo(final bfi output) throws IOException
		{
			if((this.bitField0_ & 0x1) == 0x1)
			{
				output.aO(1, this.errCode);
			}
			if((this.bitField0_ & 0x2) == 0x2)
			{
				bgq.a(output, 2, this.errMsg);
			}
			if((this.bitField0_ & 0x4) == 0x4)
			{
				output.a(3, this.getWeatherData());
			}
			this.ctl.writeTo(output);
		}
		
		public boolean hasWeatherData()
		{
			return (this.bitField0_ & 0x4) == 0x4;
		}
		
		@Override
		protected bhj.a b(final bgq.b parent)
		{
			return this.createBuilderForParent(parent);
		}
		
		private WeatherResponse(final bgq.a<?> builder)
		{
			super(builder);
		}
		
		private WeatherResponse()
		{
			this.errCode = 0;
			this.errMsg = "";
		}
		
		private WeatherResponse(final bfh input, final bge extensionRegistry) throws bgx
		{
			this();
			if(extensionRegistry == null)
			{
				throw new NullPointerException();
			}
			final bjn.a unknownFields = bjn.aLb();
			boolean done = false;
			while(!done)
			{
				try
				{
					try
					{
						final int tag = input.readTag();
						switch(tag)
						{
							case 0:
							{
								done = true;
								continue;
							}
							case 8:
							{
								this.bitField0_ |= 0x1;
								this.errCode = input.anD();
								continue;
							}
							case 18:
							{
								final bfe bs = input.anG();
								this.bitField0_ |= 0x2;
								this.errMsg = bs;
								continue;
							}
							case 26:
							{
								CityAstroData.CityAstroDataBuilder subBuilder = null;
								if((this.bitField0_ & 0x4) == 0x4)
								{
									subBuilder = this.weatherData.createBuilder();
								}
								this.weatherData = input.a(CityAstroData.PARSER, extensionRegistry);
								if(subBuilder != null)
								{
									subBuilder.mergeFromCityAstroData(this.weatherData);
									this.weatherData = subBuilder.buildPartialMessage();
								}
								this.bitField0_ |= 0x4;
								continue;
							}
							default:
							{
								if(this.a(input, unknownFields, extensionRegistry, tag))
								{
									continue;
								}
								done = true;
								continue;
							}
						}
					}
					catch(bgx e)
					{
						throw e.g(this);
					}
					catch(IOException e2)
					{
						throw new bgx(e2).g(this);
					}
				}
				catch(Throwable t)
				{
					this.ctl = unknownFields.aLk();
					this.aER();
					throw t;
				}
			}
			this.ctl = unknownFields.aLk();
			this.aER();
		}
		
		static
		{
			defaultInstance = new WeatherResponse();
			PARSER = new bep()
			{
				@Override
				public Object b(final bfh input, final bge extensionRegistry) throws bgx {
					return this.parsePartialFrom(input, extensionRegistry);
				}
				
				public WeatherResponse parsePartialFrom(final bfh input, final bge extensionRegistry) throws bgx
				{
					return new WeatherResponse(input, extensionRegistry);
				}
			};
		}
		
		public static final class WeatherResponseBuilder extends bgq.a implements WeatherResponseOrBuilder
		{
			private int errCode;
			private bin<CityAstroData, CityAstroData.CityAstroDataBuilder, CityAstroDataOrBuilder> weatherDataFieldBuilder;
			private int bitField0_;
			private Object errMsg = "";
			private CityAstroData weatherData = null;
			
			private void maybeForceBuilderInitialization()
			{
				if(WeatherResponse.useFieldBuilders())
				{
					this.getWeatherDataFieldBuilder();
				}
			}
			
			private bin<CityAstroData, CityAstroData.CityAstroDataBuilder, CityAstroDataOrBuilder> getWeatherDataFieldBuilder()
			{
				if(this.weatherDataFieldBuilder == null)
				{
					this.weatherDataFieldBuilder = new bin<>(this.getWeatherData(), this.aFq(), this.aEU());
					this.weatherData = null;
				}
				return this.weatherDataFieldBuilder;
			}
			
			public WeatherResponse getDefaultInstanceRef()
			{
				return WeatherResponse.getDefaultInstance();
			}
			
			public WeatherResponseBuilder clearBuilder()
			{
				super.uF();
				this.errCode = 0;
				this.bitField0_ &= 0xFFFFFFFE;
				this.errMsg = "";
				this.bitField0_ &= 0xFFFFFFFD;
				if(this.weatherDataFieldBuilder == null)
				{
					this.weatherData = null;
				}
				else
				{
					this.weatherDataFieldBuilder.aIr();
				}
				this.bitField0_ &= 0xFFFFFFFB;
				return this;
			}
			
			public WeatherResponse buildMessage()
			{
				final WeatherResponse result = this.buildPartialMessage();
				if(!result.isInitialized())
				{
					throw ben.a.s(result);
				}
				return result;
			}
			
			public WeatherResponse buildPartialMessage()
			{
				final WeatherResponse result = new WeatherResponse(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if((from_bitField0_ & 0x1) == 0x1)
				{
					to_bitField0_ |= 0x1;
				}
				result.errCode = this.errCode;
				if((from_bitField0_ & 0x2) == 0x2)
				{
					to_bitField0_ |= 0x2;
				}
				result.errMsg = this.errMsg;
				if((from_bitField0_ & 0x4) == 0x4)
				{
					to_bitField0_ |= 0x4;
				}
				if(this.weatherDataFieldBuilder == null)
				{
					result.weatherData = this.weatherData;
				}
				else
				{
					result.weatherData = this.weatherDataFieldBuilder.aIp();
				}
				result.bitField0_ = to_bitField0_;
				this.aET();
				return result;
			}
			
			public WeatherResponseBuilder cloneBuilder()
			{
				return (WeatherResponseBuilder) super.clone_2();
			}
			
			public boolean hasErrCode()
			{
				return (this.bitField0_ & 0x1) == 0x1;
			}
			
			public CityAstroData getWeatherData()
			{
				if(this.weatherDataFieldBuilder == null)
				{
					final CityAstroData data = this.weatherData;
					return (data == null) ? CityAstroData.getDefaultInstance() : data;
				}
				return this.weatherDataFieldBuilder.aIo();
			}
			
			public WeatherResponseBuilder addRepeatedField(final bfk.f field, final Object value)
			{
				return (WeatherResponseBuilder) super.d(field, value);
			}
			
			public WeatherResponseBuilder setField(final bfk.f field, final Object value)
			{
				return (WeatherResponseBuilder) super.c(field, value);
			}
			
			public final WeatherResponseBuilder mergeUnknownFields(final bjn unknownFields)
			{
				return (WeatherResponseBuilder) super.c(unknownFields);
			}
			
			@Override
			public ben.a b(final bhj other)
			{
				return this.mergeFrom(other);
			}
			
			@Override
			public bhk build()
			{
				return this.buildMessage();
			}
			
			@Override
			public bhk buildPartial()
			{
				return this.buildPartialMessage();
			}
			
			@Override
			public ben.a c(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bhk.a clear()
			{
				return this.clearBuilder();
			}
			
			@Override
			public ben.a mergeFrom(final bfh input, final bge extensionRegistry) throws IOException
			{
				return this.mergeFromCodedInput(input, extensionRegistry);
			}
			
			@Override
			public ben.a e(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			public WeatherResponseBuilder setErrCode(final int value)
			{
				this.bitField0_ |= 0x1;
				this.errCode = value;
				this.onChanged();
				return this;
			}
			
			@Override
			public bhj.a f(final bfk.f field, final Object value)
			{
				return this.addRepeatedField(field, value);
			}
			
			@Override
			public bhj.a g(final bjn unknownFields)
			{
				return this.setUnknownFields(unknownFields);
			}
			
			@Override
			public bhk getDefaultInstanceForType()
			{
				return this.getDefaultInstanceRef();
			}
			
			@Override
			public final boolean isInitialized()
			{
				return this.hasErrCode();
			}
			
			public WeatherResponseBuilder clearField(final bfk.f field)
			{
				return (WeatherResponseBuilder) super.b(field);
			}
			
			public WeatherResponseBuilder clearOneof(final bfk.j oneof)
			{
				return (WeatherResponseBuilder) super.b(oneof);
			}
			
			@Override
			public bgq.a uF()
			{
				return this.clearBuilder();
			}
			
			@Override
			public bgq.a clone_2()
			{
				return this.cloneBuilder();
			}
			
			@Override
			public ben.a uH()
			{
				return this.clearBuilder();
			}
			
			@Override
			public ben.a uI_2()
			{
				return this.cloneBuilder();
			}
			
			@Override
			public bhj.a uJ()
			{
				return this.cloneBuilder();
			}
			
			@Override
			public bhj uK()
			{
				return this.buildPartialMessage();
			}
			
			@Override
			public bhj uL()
			{
				return this.buildMessage();
			}
			
			@Override
			public bhj.a uM()
			{
				return this.clearBuilder();
			}
			
			@Override
			protected bgq.g ug()
			{
				return WeatherProto.responseFieldAccessorTable.m(WeatherResponse.class,
						WeatherResponseBuilder.class);
			}
			
			@Override
			public bhj uu()
			{
				return this.getDefaultInstanceRef();
			}
			
			@Override
			public bfk.a uy()
			{
				return WeatherProto.responseDescriptor;
			}
			
			public WeatherResponseBuilder mergeFromCodedInput(final bfh input, final bge extensionRegistry) throws IOException
			{
				WeatherResponse partialResponse = null;
				final WeatherResponse parsedResponse;
				try
				{
					try
					{
						parsedResponse = WeatherResponse.PARSER.b(input, extensionRegistry);
					}
					catch(bgx e)
					{
						partialResponse = (WeatherResponse) e.aFO();
						throw e.aFP();
					}
				}
				catch(Throwable t)
				{
					// keep whatever was parsed before the failure
					if(partialResponse != null)
					{
						this.mergeFromResponse(partialResponse);
					}
					throw t;
				}
				if(parsedResponse != null)
				{
					this.mergeFromResponse(parsedResponse);
				}
				return this;
			}
			
			public final WeatherResponseBuilder setUnknownFields(final bjn unknownFields)
			{
				return (WeatherResponseBuilder) super.d(unknownFields);
			}
			
			@Override
			public bgq.a b(final bfk.f field)
			{
				return this.clearField(field);
			}
			
			@Override
			public bgq.a c(final bfk.f field, final Object value)
			{
				return this.setField(field, value);
			}
			
			@Override
			public bgq.a d(final bfk.f field, final Object value)
			{
				return this.addRepeatedField(field, value);
			}
			
			@Override
			public bhj.a e(final bfh input, final bge extensionRegistry) throws IOException
			{
				return this.mergeFromCodedInput(input, extensionRegistry);
			}
			
			@Override
			public bhj.a f(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			public WeatherResponseBuilder mergeWeatherData(final CityAstroData value)
			{
				if(this.weatherDataFieldBuilder == null)
				{
					final CityAstroData current;
					if((this.bitField0_ & 0x4) == 0x4 && (current = this.weatherData) != null && current != CityAstroData.getDefaultInstance())
					{
						this.weatherData = CityAstroData.newBuilder(this.weatherData)
								.mergeFromCityAstroData(value)
								.buildPartialMessage();
					}
					else
					{
						this.weatherData = value;
					}
					this.onChanged();
				}
				else
				{
					this.weatherDataFieldBuilder.d(value);
				}
				this.bitField0_ |= 0x4;
				return this;
			}
			
			public WeatherResponseBuilder setRepeatedField(final bfk.f field, final int index, final Object value)
			{
				return (WeatherResponseBuilder) super.b(field, index, value);
			}
			
			private WeatherResponseBuilder()
			{
				this.maybeForceBuilderInitialization();
			}
			
			@Override
			public bgq.a b(final bfk.f field, final int index, final Object value)
			{
				return this.setRepeatedField(field, index, value);
			}
			
			@Override
			public bgq.a c(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			@Override
			public Object clone() throws CloneNotSupportedException
			{
				return this.cloneBuilder();
			}
			
			@Override
			public bgq.a d(final bjn unknownFields)
			{
				return this.setUnknownFields(unknownFields);
			}
			
			@Override
			public bhj.a e(final bfk.f field, final Object value)
			{
				return this.setField(field, value);
			}
			
			public WeatherResponseBuilder mergeFrom(final bhj other)
			{
				if(other instanceof WeatherResponse)
				{
					return this.mergeFromResponse((WeatherResponse) other);
				}
				super.b(other);
				return this;
			}
			
			@Override
			public bgq.a b(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bhj.a c(final bfk.f field)
			{
				return this.clearField(field);
			}
			
			@Override
			public bhj.a d(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bhj.a c(final bfk.f field, final int index, final Object value)
			{
				return this.setRepeatedField(field, index, value);
			}
			
			@Override
			public bhj.a c(final bhj other)
			{
				return this.mergeFrom(other);
			}
			
			private WeatherResponseBuilder(final bgq.b parent)
			{
				super(parent);
				this.maybeForceBuilderInitialization();
			}
			
			public WeatherResponseBuilder mergeFromResponse(final WeatherResponse other)
			{
				if(other == WeatherResponse.getDefaultInstance())
				{
					return this;
				}
				if(other.hasErrCode())
				{
					this.setErrCode(other.getErrCode());
				}
				if(other.hasErrMsg())
				{
					this.bitField0_ |= 0x2;
					this.errMsg = other.errMsg;
					this.onChanged();
				}
				if(other.hasWeatherData())
				{
					this.mergeWeatherData(other.getWeatherData());
				}
				this.mergeUnknownFields(other.ctl);
				this.onChanged();
				return this;
			}
		}
	}
	
	public enum RequestType implements bib
	{
		ByCity(1),
		ByGeo(2);
		private final int value;
		
		@Override
		public final int or()
		{
			return this.value;
		}
		
		@Deprecated
		public static RequestType forNumber(final int value)
		{
			return forNumberValue(value);
		}
		
		public static RequestType forNumberValue(final int value)
		{
			switch(value)
			{
				case 1:
				{
					return ByCity;
				}
				case 2:
				{
					return ByGeo;
				}
				default:
				{
					return null;
				}
			}
		}
		
		private static final bgw.d<RequestType> internalValueMap = new bgw.d()
		{
			@Override
			public bgw.c bU(final int number)
			{
				return this.lookupByNumber(number);
			}
			
			public RequestType lookupByNumber(final int number)
			{
				return RequestType.forNumberValue(number);
			}
		};
		private static final RequestType[] valueArray;
		
		@Override
		public final bfk.e wx()
		{
			return (bfk.e) getDescriptor().aBr()
					.get(this.ordinal());
		}
		
		@Override
		public final bfk.d wy()
		{
			return getDescriptor();
		}
		
		public static final bfk.d getDescriptor()
		{
			return (bfk.d) WeatherProto.getFileDescriptor().aBk()
					.get(0);
		}
		
		static
		{
			valueArray = values();
		}
		
		private RequestType(final int value)
		{
			this.value = value;
		}
	}
	
	public interface WeatherRequestOrBuilder extends bhn
	{
	}
	
	public static final class WeatherRequest extends bgq implements WeatherRequestOrBuilder
	{
		private int bitField0_;
		private volatile Object phone;
		private volatile Object token;
		private int reqType;
		private int cityId;
		private GeoPoint location;
		private byte memoizedIsInitialized = -1;
		private static final WeatherRequest defaultInstance;
		@Deprecated
		public static final bhy<WeatherRequest> PARSER;
		
		static boolean useFieldBuilders()
		{
			return bgq.cuU;
		}
		
		public boolean hasPhone()
		{
			return (this.bitField0_ & 0x1) == 0x1;
		}
		
		public String getPhone()
		{
			final Object ref = this.phone;
			if(ref instanceof String)
			{
				return (String) ref;
			}
			final bfe bs = (bfe) ref;
			final String s = bs.anc();
			if(bs.and())
			{
				this.phone = s;
			}
			return s;
		}
		
		public boolean hasToken()
		{
			return (this.bitField0_ & 0x2) == 0x2;
		}
		
		public String getToken()
		{
			final Object ref = this.token;
			if(ref instanceof String)
			{
				return (String) ref;
			}
			final bfe bs = (bfe) ref;
			final String s = bs.anc();
			if(bs.and())
			{
				this.token = s;
			}
			return s;
		}
		
		public boolean hasReqType()
		{
			return (this.bitField0_ & 0x4) == 0x4;
		}
		
		public RequestType getReqType()
		{
			final RequestType result = RequestType
					.forNumber(
							this.reqType);
			return (result == null) ? RequestType.ByCity : result;
		}
		
		public boolean hasCityId()
		{
			return (this.bitField0_ & 0x8) == 0x8;
		}
		
		public int getCityId()
		{
			return this.cityId;
		}
		
		public boolean hasLocation()
		{
			return (this.bitField0_ & 0x10) == 0x10;
		}
		
		public GeoPoint getLocation()
		{
			return (this.location == null) ? GeoPoint.getDefaultInstance() : this.location;
		}
		
		@Override
		public final boolean isInitialized()
		{
			final byte isInitialized = this.memoizedIsInitialized;
			if(isInitialized == 1)
			{
				return true;
			}
			if(isInitialized == 0)
			{
				return false;
			}
			if(!this.hasPhone())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			if(!this.hasToken())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			if(!this.hasReqType())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			if(this.hasLocation() && !this.getLocation()
					.isInitialized())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}
		
		@Override
		public void writeTo(final bfi output) throws IOException
		{
			if((this.bitField0_ & 0x1) == 0x1)
			{
				bgq.a(output, 1, this.phone);
			}
			if((this.bitField0_ & 0x2) == 0x2)
			{
				bgq.a(output, 2, this.token);
			}
			if((this.bitField0_ & 0x4) == 0x4)
			{
				output.aT(3, this.reqType);
			}
			if((this.bitField0_ & 0x8) == 0x8)
			{
				output.aO(4, this.cityId);
			}
			if((this.bitField0_ & 0x10) == 0x10)
			{
				output.a(5, this.getLocation());
			}
			this.ctl.writeTo(output);
		}
		
		@Override
		public int getSerializedSize()
		{
			int size = this.cjd;
			if(size != -1)
			{
				return size;
			}
			size = 0;
			if((this.bitField0_ & 0x1) == 0x1)
			{
				size += bgq.f(1, this.phone);
			}
			if((this.bitField0_ & 0x2) == 0x2)
			{
				size += bgq.f(2, this.token);
			}
			if((this.bitField0_ & 0x4) == 0x4)
			{
				size += bfi.aZ(3, this.reqType);
			}
			if((this.bitField0_ & 0x8) == 0x8)
			{
				size += bfi.aU(4, this.cityId);
			}
			if((this.bitField0_ & 0x10) == 0x10)
			{
				size += bfi.c(5, this.getLocation());
			}
			size += this.ctl.getSerializedSize();
			return this.cjd = size;
		}
		
		protected WeatherRequestBuilder createBuilderForParent(final bgq.b parent)
		{
			return new WeatherRequestBuilder(parent);
		}
		
		@Override
		protected bhj.a b(final bgq.b parent)
		{
			return this.createBuilderForParent(parent);
		}
		
		public static WeatherRequestBuilder newBuilder()
		{
			return WeatherRequest.defaultInstance.createBuilder();
		}
		
		public static WeatherRequest getDefaultInstance()
		{
			return WeatherRequest.defaultInstance;
		}
		
		public static final bfk.a getDescriptor()
		{
			return WeatherProto.requestDescriptor;
		}
		
		@Override
		protected bgq.g ug()
		{
			return WeatherProto.requestFieldAccessorTable.m(WeatherRequest.class,
					WeatherRequestBuilder.class);
		}
		
		@Override
		public final bjn ue()
		{
			return this.ctl;
		}
		
		private WeatherRequest(final bgq.a<?> builder)
		{
			super(builder);
		}
		
		private WeatherRequest()
		{
			this.phone = "";
			this.token = "";
			this.reqType = 1;
			this.cityId = 0;
		}
		
		@Override
		public bhj uu()
		{
			return this.getDefaultInstanceRef();
		}
		
		private WeatherRequest(final bfh input, final bge extensionRegistry) throws bgx
		{
			this();
			if(extensionRegistry == null)
			{
				throw new NullPointerException();
			}
			final bjn.a unknownFields = bjn.aLb();
			boolean done = false;
			while(!done)
			{
				try
				{
					try
					{
						final int tag = input.readTag();
						switch(tag)
						{
							case 0:
							{
								done = true;
								continue;
							}
							case 10:
							{
								final bfe bs = input.anG();
								this.bitField0_ |= 0x1;
								this.phone = bs;
								continue;
							}
							case 18:
							{
								final bfe bs = input.anG();
								this.bitField0_ |= 0x2;
								this.token = bs;
								continue;
							}
							case 24:
							{
								final int rawValue = input.anJ();
								RequestType value = RequestType
										.forNumber(rawValue);
								if(value == null)
								{
									// unknown enum numbers are kept as unknown fields
									unknownFields.bk(3, rawValue);
									continue;
								}
								this.bitField0_ |= 0x4;
								this.reqType = rawValue;
								continue;
							}
							case 32:
							{
								this.bitField0_ |= 0x8;
								this.cityId = input.anD();
								continue;
							}
							case 42:
							{
								GeoPoint.GeoPointBuilder subBuilder = null;
								if((this.bitField0_ & 0x10) == 0x10)
								{
									subBuilder = this.location.createBuilder();
								}
								this.location = input.a(GeoPoint.PARSER, extensionRegistry);
								if(subBuilder != null)
								{
									subBuilder.mergeFromGeoPoint(this.location);
									this.location = subBuilder.buildPartialMessage();
								}
								this.bitField0_ |= 0x10;
								continue;
							}
							default:
							{
								if(this.a(input, unknownFields, extensionRegistry, tag))
								{
									continue;
								}
								done = true;
								continue;
							}
						}
					}
					catch(bgx e)
					{
						throw e.g(this);
					}
					catch(IOException e2)
					{
						throw new bgx(e2).g(this);
					}
				}
				catch(Throwable t)
				{
					this.ctl = unknownFields.aLk();
					this.aER();
					throw t;
				}
			}
			this.ctl = unknownFields.aLk();
			this.aER();
		}
		
		@Override
		public bhk.a newBuilderForType()
		{
			return this.newBuilderHelper();
		}
		
		@Override
		public bhk.a toBuilder()
		{
			return this.createBuilder();
		}
		
		public WeatherRequestBuilder newBuilderHelper()
		{
			return newBuilder();
		}
		
		public WeatherRequestBuilder createBuilder()
		{
			return (this == WeatherRequest.defaultInstance) ? new WeatherRequestBuilder()
					: new WeatherRequestBuilder()
							.mergeFromRequest(this);
		}
		
		@Override
		public bhj.a us()
		{
			return this.createBuilder();
		}
		
		@Override
		public bhj.a ut()
		{
			return this.newBuilderHelper();
		}
		
		@Override
		public bhk getDefaultInstanceForType()
		{
			return this.getDefaultInstanceRef();
		}
		
		public WeatherRequest getDefaultInstanceRef()
		{
			return WeatherRequest.defaultInstance;
		}
		
		@Override
		public boolean equals(final Object obj)
		{
			if(obj == this)
			{
				return true;
			}
			if(!(obj instanceof WeatherRequest))
			{
				return super.equals(obj);
			}
			final WeatherRequest other = (WeatherRequest) obj;
			boolean result = this.hasPhone() == other.hasPhone();
			if(this.hasPhone())
			{
				result = (result && this.getPhone()
						.equals(other.getPhone()));
			}
			result = (result && this.hasToken() == other.hasToken());
			if(this.hasToken())
			{
				result = (result && this.getToken()
						.equals(other.getToken()));
			}
			result = (result && this.hasReqType() == other.hasReqType());
			if(this.hasReqType())
			{
				result = (result && this.reqType == other.reqType);
			}
			result = (result && this.hasCityId() == other.hasCityId());
			if(this.hasCityId())
			{
				result = (result && this.getCityId() == other.getCityId());
			}
			result = (result && this.hasLocation() == other.hasLocation());
			if(this.hasLocation())
			{
				result = (result && this.getLocation()
						.equals(other.getLocation()));
			}
			result = (result && this.ctl.equals(other.ctl));
			return result;
		}
		
		@Override
		public int hashCode()
		{
			int hash = this.memoizedHashCode;
			if(hash != 0)
			{
				return hash;
			}
			hash = 779 + getDescriptor().hashCode();
			if(this.hasPhone())
			{
				hash = hash * 37 + 1;
				hash = hash * 53 + this.getPhone()
						.hashCode();
			}
			if(this.hasToken())
			{
				hash = hash * 37 + 2;
				hash = hash * 53 + this.getToken()
						.hashCode();
			}
			if(this.hasReqType())
			{
				hash = hash * 37 + 3;
				hash = hash * 53 + this.reqType;
			}
			if(this.hasCityId())
			{
				hash = hash * 37 + 4;
				hash = hash * 53 + this.getCityId();
			}
			if(this.hasLocation())
			{
				hash = hash * 37 + 5;
				hash = hash * 53 + this.getLocation()
						.hashCode();
			}
			hash = 29 * hash + this.ctl.hashCode();
			return this.memoizedHashCode = hash;
		}
		
		@Override
		public bhy<WeatherRequest> getParserForType()
		{
			return WeatherRequest.PARSER;
		}
		
		static
		{
			defaultInstance = new WeatherRequest();
			PARSER = new bep()
			{
				@Override
				public Object b(final bfh input, final bge extensionRegistry) throws bgx {
					return this.parsePartialFrom(input, extensionRegistry);
				}
				
				public WeatherRequest parsePartialFrom(final bfh input, final bge extensionRegistry) throws bgx
				{
					return new WeatherRequest(input, extensionRegistry);
				}
			};
		}
		
		public static final class WeatherRequestBuilder extends bgq.a implements WeatherRequestOrBuilder
		{
			private int bitField0_;
			private Object phone;
			private Object token;
			private int reqType;
			private int cityId;
			private GeoPoint location;
			private bin<GeoPoint, GeoPoint.GeoPointBuilder, GeoPointOrBuilder> locationFieldBuilder;
			
			@Override
			public bfk.a uy()
			{
				return WeatherProto.requestDescriptor;
			}
			
			@Override
			protected bgq.g ug()
			{
				return WeatherProto.requestFieldAccessorTable.m(WeatherRequest.class,
						WeatherRequestBuilder.class);
			}
			
			private WeatherRequestBuilder()
			{
				this.phone = "";
				this.token = "";
				this.reqType = 1;
				this.location = null;
				this.maybeForceBuilderInitialization();
			}
			
			private WeatherRequestBuilder(final bgq.b parent)
			{
				super(parent);
				this.phone = "";
				this.token = "";
				this.reqType = 1;
				this.location = null;
				this.maybeForceBuilderInitialization();
			}
			
			private void maybeForceBuilderInitialization()
			{
				if(WeatherRequest.useFieldBuilders())
				{
					this.getLocationFieldBuilder();
				}
			}
			
			public WeatherRequestBuilder clearBuilder()
			{
				super.uF();
				this.phone = "";
				this.bitField0_ &= 0xFFFFFFFE;
				this.token = "";
				this.bitField0_ &= 0xFFFFFFFD;
				this.reqType = 1;
				this.bitField0_ &= 0xFFFFFFFB;
				this.cityId = 0;
				this.bitField0_ &= 0xFFFFFFF7;
				if(this.locationFieldBuilder == null)
				{
					this.location = null;
				}
				else
				{
					this.locationFieldBuilder.aIr();
				}
				this.bitField0_ &= 0xFFFFFFEF;
				return this;
			}
			
			@Override
			public bhk.a clear()
			{
				return this.clearBuilder();
			}
			
			@Override
			public bgq.a uF()
			{
				return this.clearBuilder();
			}
			
			@Override
			public ben.a uH()
			{
				return this.clearBuilder();
			}
			
			@Override
			public bhj.a uM()
			{
				return this.clearBuilder();
			}
			
			public WeatherRequestBuilder cloneBuilder()
			{
				return (WeatherRequestBuilder) super.clone_2();
			}
			
			@Override
			public Object clone() throws CloneNotSupportedException
			{
				return this.cloneBuilder();
			}
			
			@Override
			public bgq.a clone_2()
			{
				return this.cloneBuilder();
			}
			
			@Override
			public ben.a uI_2()
			{
				return this.cloneBuilder();
			}
			
			@Override
			public bhj.a uJ()
			{
				return this.cloneBuilder();
			}
			
			public WeatherRequest getDefaultInstanceRef()
			{
				return WeatherRequest.getDefaultInstance();
			}
			
			@Override
			public bhj uu()
			{
				return this.getDefaultInstanceRef();
			}
			
			@Override
			public bhk getDefaultInstanceForType()
			{
				return this.getDefaultInstanceRef();
			}
			
			public WeatherRequest buildMessage()
			{
				final WeatherRequest result = this.buildPartialMessage();
				if(!result.isInitialized())
				{
					throw ben.a.s(result);
				}
				return result;
			}
			
			@Override
			public bhk build()
			{
				return this.buildMessage();
			}
			
			@Override
			public bhj uL()
			{
				return this.buildMessage();
			}
			
			public WeatherRequest buildPartialMessage()
			{
				final WeatherRequest result = new WeatherRequest(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if((from_bitField0_ & 0x1) == 0x1)
				{
					to_bitField0_ |= 0x1;
				}
				result.phone = this.phone;
				if((from_bitField0_ & 0x2) == 0x2)
				{
					to_bitField0_ |= 0x2;
				}
				result.token = this.token;
				if((from_bitField0_ & 0x4) == 0x4)
				{
					to_bitField0_ |= 0x4;
				}
				result.reqType = this.reqType;
				if((from_bitField0_ & 0x8) == 0x8)
				{
					to_bitField0_ |= 0x8;
				}
				result.cityId = this.cityId;
				if((from_bitField0_ & 0x10) == 0x10)
				{
					to_bitField0_ |= 0x10;
				}
				if(this.locationFieldBuilder == null)
				{
					result.location = this.location;
				}
				else
				{
					result.location = this.locationFieldBuilder.aIp();
				}
				result.bitField0_ = to_bitField0_;
				this.aET();
				return result;
			}
			
			@Override
			public bhk buildPartial()
			{
				return this.buildPartialMessage();
			}
			
			@Override
			public bhj uK()
			{
				return this.buildPartialMessage();
			}
			
			public WeatherRequestBuilder mergeFrom(final bhj other)
			{
				if(other instanceof WeatherRequest)
				{
					return this.mergeFromRequest((WeatherRequest) other);
				}
				super.b(other);
				return this;
			}
			
			@Override
			public ben.a b(final bhj other)
			{
				return this.mergeFrom(other);
			}
			
			@Override
			public bhj.a c(final bhj other)
			{
				return this.mergeFrom(other);
			}
			
			public WeatherRequestBuilder mergeFromRequest(final WeatherRequest other)
			{
				if(other == WeatherRequest.getDefaultInstance())
				{
					return this;
				}
				if(other.hasPhone())
				{
					this.bitField0_ |= 0x1;
					this.phone = other.phone;
					this.onChanged();
				}
				if(other.hasToken())
				{
					this.bitField0_ |= 0x2;
					this.token = other.token;
					this.onChanged();
				}
				if(other.hasReqType())
				{
					this.setReqType(other.getReqType());
				}
				if(other.hasCityId())
				{
					this.setCityId(other.getCityId());
				}
				if(other.hasLocation())
				{
					this.mergeLocation(other.getLocation());
				}
				this.mergeUnknownFields(other.ctl);
				this.onChanged();
				return this;
			}
			
			public final WeatherRequestBuilder mergeUnknownFields(final bjn unknownFields)
			{
				return (WeatherRequestBuilder) super.c(unknownFields);
			}
			
			public final WeatherRequestBuilder setUnknownFields(final bjn unknownFields)
			{
				return (WeatherRequestBuilder) super.d(unknownFields);
			}
			
			@Override
			public ben.a e(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			@Override
			public bhj.a f(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			@Override
			public bgq.a c(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			@Override
			public bhj.a g(final bjn unknownFields)
			{
				return this.setUnknownFields(unknownFields);
			}
			
			@Override
			public bgq.a d(final bjn unknownFields)
			{
				return this.setUnknownFields(unknownFields);
			}
			
			public WeatherRequestBuilder addRepeatedField(final bfk.f field, final Object value)
			{
				return (WeatherRequestBuilder) super.d(field, value);
			}
			
			public WeatherRequestBuilder setField(final bfk.f field, final Object value)
			{
				return (WeatherRequestBuilder) super.c(field, value);
			}
			
			public WeatherRequestBuilder clearField(final bfk.f field)
			{
				return (WeatherRequestBuilder) super.b(field);
			}
			
			public WeatherRequestBuilder clearOneof(final bfk.j oneof)
			{
				return (WeatherRequestBuilder) super.b(oneof);
			}
			
			public WeatherRequestBuilder setRepeatedField(final bfk.f field, final int index, final Object value)
			{
				return (WeatherRequestBuilder) super.b(field, index, value);
			}
			
			@Override
			public bhj.a f(final bfk.f field, final Object value)
			{
				return this.addRepeatedField(field, value);
			}
			
			@Override
			public bgq.a d(final bfk.f field, final Object value)
			{
				return this.addRepeatedField(field, value);
			}
			
			@Override
			public bgq.a c(final bfk.f field, final Object value)
			{
				return this.setField(field, value);
			}
			
			@Override
			public bhj.a e(final bfk.f field, final Object value)
			{
				return this.setField(field, value);
			}
			
			@Override
			public bgq.a b(final bfk.f field)
			{
				return this.clearField(field);
			}
			
			@Override
			public bhj.a c(final bfk.f field)
			{
				return this.clearField(field);
			}
			
			@Override
			public ben.a c(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bgq.a b(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bhj.a d(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bgq.a b(final bfk.f field, final int index, final Object value)
			{
				return this.setRepeatedField(field, index, value);
			}
			
			@Override
			public bhj.a c(final bfk.f field, final int index, final Object value)
			{
				return this.setRepeatedField(field, index, value);
			}
			
			@Override
			public final boolean isInitialized()
			{
				return this.hasPhone() && this.hasToken() && this.hasReqType() && (!this.hasLocation() || this.getLocation()
						.isInitialized());
			}
			
			public WeatherRequestBuilder mergeFromCodedInput(final bfh input, final bge extensionRegistry) throws IOException
			{
				WeatherRequest partialRequest = null;
				final WeatherRequest parsedRequest;
				try
				{
					try
					{
						parsedRequest = WeatherRequest.PARSER.b(input, extensionRegistry);
					}
					catch(bgx e)
					{
						partialRequest = (WeatherRequest) e.aFO();
						throw e.aFP();
					}
				}
				catch(Throwable t)
				{
					// keep whatever was parsed before the failure
					if(partialRequest != null)
					{
						this.mergeFromRequest(partialRequest);
					}
					throw t;
				}
				if(parsedRequest != null)
				{
					this.mergeFromRequest(parsedRequest);
				}
				return this;
			}
			
			@Override
			public ben.a mergeFrom(final bfh input, final bge extensionRegistry) throws IOException
			{
				return this.mergeFromCodedInput(input, extensionRegistry);
			}
			
			@Override
			public bhj.a e(final bfh input, final bge extensionRegistry) throws IOException
			{
				return this.mergeFromCodedInput(input, extensionRegistry);
			}
			
			public boolean hasPhone()
			{
				return (this.bitField0_ & 0x1) == 0x1;
			}
			
			public WeatherRequestBuilder setPhone(final String value)
			{
				if(value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x1;
				this.phone = value;
				this.onChanged();
				return this;
			}
			
			public boolean hasToken()
			{
				return (this.bitField0_ & 0x2) == 0x2;
			}
			
			public WeatherRequestBuilder setToken(final String value)
			{
				if(value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x2;
				this.token = value;
				this.onChanged();
				return this;
			}
			
			public boolean hasReqType()
			{
				return (this.bitField0_ & 0x4) == 0x4;
			}
			
			public WeatherRequestBuilder setReqType(final RequestType value)
			{
				if(value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x4;
				this.reqType = value.or();
				this.onChanged();
				return this;
			}
			
			public WeatherRequestBuilder setCityId(final int value)
			{
				this.bitField0_ |= 0x8;
				this.cityId = value;
				this.onChanged();
				return this;
			}
			
			public boolean hasLocation()
			{
				return (this.bitField0_ & 0x10) == 0x10;
			}
			
			public GeoPoint getLocation()
			{
				if(this.locationFieldBuilder == null)
				{
					return (this.location == null) ? GeoPoint.getDefaultInstance() : this.location;
				}
				return this.locationFieldBuilder.aIo();
			}
			
			public WeatherRequestBuilder setLocation(final GeoPoint value)
			{
				if(this.locationFieldBuilder == null)
				{
					if(value == null)
					{
						throw new NullPointerException();
					}
					this.location = value;
					this.onChanged();
				}
				else
				{
					this.locationFieldBuilder.c(value);
				}
				this.bitField0_ |= 0x10;
				return this;
			}
			
			public WeatherRequestBuilder mergeLocation(final GeoPoint value)
			{
				if(this.locationFieldBuilder == null)
				{
					if((this.bitField0_ & 0x10) == 0x10 && this.location != null && this.location != GeoPoint.getDefaultInstance())
					{
						this.location = GeoPoint.newBuilder(this.location)
								.mergeFromGeoPoint(value)
								.buildPartialMessage();
					}
					else
					{
						this.location = value;
					}
					this.onChanged();
				}
				else
				{
					this.locationFieldBuilder.d(value);
				}
				this.bitField0_ |= 0x10;
				return this;
			}
			
			private bin<GeoPoint, GeoPoint.GeoPointBuilder, GeoPointOrBuilder> getLocationFieldBuilder()
			{
				if(this.locationFieldBuilder == null)
				{
					this.locationFieldBuilder = new bin<>(this.getLocation(), this.aFq(), this.aEU());
					this.location = null;
				}
				return this.locationFieldBuilder;
			}
		}
	}
	
	public interface GeoPointOrBuilder extends bhn
	{
	}
	
	public static final class GeoPoint extends bgq implements GeoPointOrBuilder
	{
		private int bitField0_;
		private float longitude;
		private float latitude;
		private byte memoizedIsInitialized = -1;
		private static final GeoPoint defaultInstance;
		@Deprecated
		public static final bhy<GeoPoint> PARSER;
		
		static boolean useFieldBuilders()
		{
			return bgq.cuU;
		}
		
		public boolean hasLongitude()
		{
			return (this.bitField0_ & 0x1) == 0x1;
		}
		
		public float getLongitude()
		{
			return this.longitude;
		}
		
		public boolean hasLatitude()
		{
			return (this.bitField0_ & 0x2) == 0x2;
		}
		
		public float getLatitude()
		{
			return this.latitude;
		}
		
		@Override
		public final boolean isInitialized()
		{
			final byte isInitialized = this.memoizedIsInitialized;
			if(isInitialized == 1)
			{
				return true;
			}
			if(isInitialized == 0)
			{
				return false;
			}
			if(!this.hasLongitude())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			if(!this.hasLatitude())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}
		
		@Override
		public void writeTo(final bfi output) throws IOException
		{
			if((this.bitField0_ & 0x1) == 0x1)
			{
				output.q(1, this.longitude);
			}
			if((this.bitField0_ & 0x2) == 0x2)
			{
				output.q(2, this.latitude);
			}
			this.ctl.writeTo(output);
		}
		
		@Override
		public int getSerializedSize()
		{
			int size = this.cjd;
			if(size != -1)
			{
				return size;
			}
			size = 0;
			if((this.bitField0_ & 0x1) == 0x1)
			{
				size += bfi.r(1, this.longitude);
			}
			if((this.bitField0_ & 0x2) == 0x2)
			{
				size += bfi.r(2, this.latitude);
			}
			size += this.ctl.getSerializedSize();
			return this.cjd = size;
		}
		
		protected GeoPointBuilder createBuilderForParent(final bgq.b parent)
		{
			return new GeoPointBuilder(parent);
		}
		
		@Override
		protected bhj.a b(final bgq.b parent)
		{
			return this.createBuilderForParent(parent);
		}
		
		public static GeoPointBuilder newBuilder()
		{
			return GeoPoint.defaultInstance.createBuilder();
		}
		
		public static GeoPoint getDefaultInstance()
		{
			return GeoPoint.defaultInstance;
		}
		
		public static final bfk.a getDescriptor()
		{
			return WeatherProto.geoPointDescriptor;
		}
		
		@Override
		protected bgq.g ug()
		{
			return WeatherProto.geoPointFieldAccessorTable.m(GeoPoint.class,
					GeoPointBuilder.class);
		}
		
		@Override
		public final bjn ue()
		{
			return this.ctl;
		}
		
		private GeoPoint(final bgq.a<?> builder)
		{
			super(builder);
		}
		
		private GeoPoint()
		{
			this.longitude = 0.0f;
			this.latitude = 0.0f;
		}
		
		@Override
		public bhj uu()
		{
			return this.getDefaultInstanceRef();
		}
		
		private GeoPoint(final bfh input, final bge extensionRegistry) throws bgx
		{
			this();
			if(extensionRegistry == null)
			{
				throw new NullPointerException();
			}
			final bjn.a unknownFields = bjn.aLb();
			boolean done = false;
			while(!done)
			{
				try
				{
					try
					{
						final int tag = input.readTag();
						switch(tag)
						{
							case 0:
							{
								done = true;
								continue;
							}
							case 13:
							{
								this.bitField0_ |= 0x1;
								this.longitude = input.readFloat();
								continue;
							}
							case 21:
							{
								this.bitField0_ |= 0x2;
								this.latitude = input.readFloat();
								continue;
							}
							default:
							{
								if(this.a(input, unknownFields, extensionRegistry, tag))
								{
									continue;
								}
								done = true;
								continue;
							}
						}
					}
					catch(bgx e)
					{
						throw e.g(this);
					}
					catch(IOException e2)
					{
						throw new bgx(e2).g(this);
					}
				}
				catch(Throwable t)
				{
					this.ctl = unknownFields.aLk();
					this.aER();
					throw t;
				}
			}
			this.ctl = unknownFields.aLk();
			this.aER();
		}
		
		@Override
		public bhk.a newBuilderForType()
		{
			return this.newBuilderHelper();
		}
		
		public static GeoPointBuilder newBuilder(final GeoPoint prototype)
		{
			return GeoPoint.defaultInstance.createBuilder()
					.mergeFromGeoPoint(prototype);
		}
		
		@Override
		public bhk.a toBuilder()
		{
			return this.createBuilder();
		}
		
		public GeoPointBuilder newBuilderHelper()
		{
			return newBuilder();
		}
		
		public GeoPointBuilder createBuilder()
		{
			return (this == GeoPoint.defaultInstance) ? new GeoPointBuilder()
					: new GeoPointBuilder()
							.mergeFromGeoPoint(this);
		}
		
		@Override
		public bhj.a us()
		{
			return this.createBuilder();
		}
		
		@Override
		public bhj.a ut()
		{
			return this.newBuilderHelper();
		}
		
		@Override
		public bhk getDefaultInstanceForType()
		{
			return this.getDefaultInstanceRef();
		}
		
		public GeoPoint getDefaultInstanceRef()
		{
			return GeoPoint.defaultInstance;
		}
		
		@Override
		public boolean equals(final Object obj)
		{
			if(obj == this)
			{
				return true;
			}
			if(!(obj instanceof GeoPoint))
			{
				return super.equals(obj);
			}
			final GeoPoint other = (GeoPoint) obj;
			boolean result = this.hasLongitude() == other.hasLongitude();
			if(this.hasLongitude())
			{
				result = (result && Float.floatToIntBits(this.getLongitude()) == Float.floatToIntBits(other.getLongitude()));
			}
			result = (result && this.hasLatitude() == other.hasLatitude());
			if(this.hasLatitude())
			{
				result = (result && Float.floatToIntBits(this.getLatitude()) == Float.floatToIntBits(other.getLatitude()));
			}
			result = (result && this.ctl.equals(other.ctl));
			return result;
		}
		
		@Override
		public int hashCode()
		{
			int hash = this.memoizedHashCode;
			if(hash != 0)
			{
				return hash;
			}
			hash = 779 + getDescriptor().hashCode();
			if(this.hasLongitude())
			{
				hash = hash * 37 + 1;
				hash = hash * 53 + Float.floatToIntBits(this.getLongitude());
			}
			if(this.hasLatitude())
			{
				hash = hash * 37 + 2;
				hash = hash * 53 + Float.floatToIntBits(this.getLatitude());
			}
			hash = 29 * hash + this.ctl.hashCode();
			return this.memoizedHashCode = hash;
		}
		
		@Override
		public bhy<GeoPoint> getParserForType()
		{
			return GeoPoint.PARSER;
		}
		
		static
		{
			defaultInstance = new GeoPoint();
			PARSER = new bep()
			{
				@Override
				public Object b(final bfh input, final bge extensionRegistry) throws bgx {
					return this.parsePartialFrom(input, extensionRegistry);
				}
				
				public GeoPoint parsePartialFrom(final bfh input, final bge extensionRegistry) throws bgx
				{
					return new GeoPoint(input, extensionRegistry);
				}
			};
		}
		
		public static final class GeoPointBuilder extends bgq.a implements GeoPointOrBuilder
		{
			private int bitField0_;
			private float longitude;
			private float latitude;
			
			@Override
			public bfk.a uy()
			{
				return WeatherProto.geoPointDescriptor;
			}
			
			@Override
			protected bgq.g ug()
			{
				return WeatherProto.geoPointFieldAccessorTable.m(GeoPoint.class,
						GeoPointBuilder.class);
			}
			
			private GeoPointBuilder()
			{
				this.maybeForceBuilderInitialization();
			}
			
			private GeoPointBuilder(final bgq.b parent)
			{
				super(parent);
				this.maybeForceBuilderInitialization();
			}
			
			private void maybeForceBuilderInitialization()
			{
				GeoPoint.useFieldBuilders();
			}
			
			public GeoPointBuilder clearBuilder()
			{
				super.uF();
				this.longitude = 0.0f;
				this.bitField0_ &= 0xFFFFFFFE;
				this.latitude = 0.0f;
				this.bitField0_ &= 0xFFFFFFFD;
				return this;
			}
			
			@Override
			public bhk.a clear()
			{
				return this.clearBuilder();
			}
			
			@Override
			public bgq.a uF()
			{
				return this.clearBuilder();
			}
			
			@Override
			public ben.a uH()
			{
				return this.clearBuilder();
			}
			
			@Override
			public bhj.a uM()
			{
				return this.clearBuilder();
			}
			
			public GeoPointBuilder cloneBuilder()
			{
				return (GeoPointBuilder) super.clone_2();
			}
			
			@Override
			public Object clone() throws CloneNotSupportedException
			{
				return this.cloneBuilder();
			}
			
			@Override
			public bgq.a clone_2()
			{
				return this.cloneBuilder();
			}
			
			@Override
			public ben.a uI_2()
			{
				return this.cloneBuilder();
			}
			
			@Override
			public bhj.a uJ()
			{
				return this.cloneBuilder();
			}
			
			public GeoPoint getDefaultInstanceRef()
			{
				return GeoPoint.getDefaultInstance();
			}
			
			@Override
			public bhj uu()
			{
				return this.getDefaultInstanceRef();
			}
			
			@Override
			public bhk getDefaultInstanceForType()
			{
				return this.getDefaultInstanceRef();
			}
			
			public GeoPoint buildMessage()
			{
				final GeoPoint result = this.buildPartialMessage();
				if(!result.isInitialized())
				{
					throw ben.a.s(result);
				}
				return result;
			}
			
			@Override
			public bhk build()
			{
				return this.buildMessage();
			}
			
			@Override
			public bhj uL()
			{
				return this.buildMessage();
			}
			
			public GeoPoint buildPartialMessage()
			{
				final GeoPoint result = new GeoPoint(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if((from_bitField0_ & 0x1) == 0x1)
				{
					to_bitField0_ |= 0x1;
				}
				result.longitude = this.longitude;
				if((from_bitField0_ & 0x2) == 0x2)
				{
					to_bitField0_ |= 0x2;
				}
				result.latitude = this.latitude;
				result.bitField0_ = to_bitField0_;
				this.aET();
				return result;
			}
			
			@Override
			public bhk buildPartial()
			{
				return this.buildPartialMessage();
			}
			
			@Override
			public bhj uK()
			{
				return this.buildPartialMessage();
			}
			
			public GeoPointBuilder mergeFrom(final bhj other)
			{
				if(other instanceof GeoPoint)
				{
					return this.mergeFromGeoPoint((GeoPoint) other);
				}
				super.b(other);
				return this;
			}
			
			@Override
			public ben.a b(final bhj other)
			{
				return this.mergeFrom(other);
			}
			
			@Override
			public bhj.a c(final bhj other)
			{
				return this.mergeFrom(other);
			}
			
			public GeoPointBuilder mergeFromGeoPoint(final GeoPoint other)
			{
				if(other == GeoPoint.getDefaultInstance())
				{
					return this;
				}
				if(other.hasLongitude())
				{
					this.setLongitude(other.getLongitude());
				}
				if(other.hasLatitude())
				{
					this.setLatitude(other.getLatitude());
				}
				this.mergeUnknownFields(other.ctl);
				this.onChanged();
				return this;
			}
			
			public final GeoPointBuilder mergeUnknownFields(final bjn unknownFields)
			{
				return (GeoPointBuilder) super.c(unknownFields);
			}
			
			public final GeoPointBuilder setUnknownFields(final bjn unknownFields)
			{
				return (GeoPointBuilder) super.d(unknownFields);
			}
			
			@Override
			public ben.a e(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			@Override
			public bhj.a f(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			@Override
			public bgq.a c(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			@Override
			public bhj.a g(final bjn unknownFields)
			{
				return this.setUnknownFields(unknownFields);
			}
			
			@Override
			public bgq.a d(final bjn unknownFields)
			{
				return this.setUnknownFields(unknownFields);
			}
			
			public GeoPointBuilder addRepeatedField(final bfk.f field, final Object value)
			{
				return (GeoPointBuilder) super.d(field, value);
			}
			
			public GeoPointBuilder setField(final bfk.f field, final Object value)
			{
				return (GeoPointBuilder) super.c(field, value);
			}
			
			public GeoPointBuilder clearField(final bfk.f field)
			{
				return (GeoPointBuilder) super.b(field);
			}
			
			public GeoPointBuilder clearOneof(final bfk.j oneof)
			{
				return (GeoPointBuilder) super.b(oneof);
			}
			
			public GeoPointBuilder setRepeatedField(final bfk.f field, final int index, final Object value)
			{
				return (GeoPointBuilder) super.b(field, index, value);
			}
			
			@Override
			public bhj.a f(final bfk.f field, final Object value)
			{
				return this.addRepeatedField(field, value);
			}
			
			@Override
			public bgq.a d(final bfk.f field, final Object value)
			{
				return this.addRepeatedField(field, value);
			}
			
			@Override
			public bgq.a c(final bfk.f field, final Object value)
			{
				return this.setField(field, value);
			}
			
			@Override
			public bhj.a e(final bfk.f field, final Object value)
			{
				return this.setField(field, value);
			}
			
			@Override
			public bgq.a b(final bfk.f field)
			{
				return this.clearField(field);
			}
			
			@Override
			public bhj.a c(final bfk.f field)
			{
				return this.clearField(field);
			}
			
			@Override
			public ben.a c(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bgq.a b(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bhj.a d(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bgq.a b(final bfk.f field, final int index, final Object value)
			{
				return this.setRepeatedField(field, index, value);
			}
			
			@Override
			public bhj.a c(final bfk.f field, final int index, final Object value)
			{
				return this.setRepeatedField(field, index, value);
			}
			
			@Override
			public final boolean isInitialized()
			{
				return this.hasLongitude() && this.hasLatitude();
			}
			
			public GeoPointBuilder mergeFromCodedInput(final bfh input, final bge extensionRegistry) throws IOException
			{
				GeoPoint partialPoint = null;
				final GeoPoint parsedPoint;
				try
				{
					try
					{
						parsedPoint = GeoPoint.PARSER.b(input, extensionRegistry);
					}
					catch(bgx e)
					{
						partialPoint = (GeoPoint) e.aFO();
						throw e.aFP();
					}
				}
				catch(Throwable t)
				{
					// keep whatever was parsed before the failure
					if(partialPoint != null)
					{
						this.mergeFromGeoPoint(partialPoint);
					}
					throw t;
				}
				if(parsedPoint != null)
				{
					this.mergeFromGeoPoint(parsedPoint);
				}
				return this;
			}
			
			@Override
			public ben.a mergeFrom(final bfh input, final bge extensionRegistry) throws IOException
			{
				return this.mergeFromCodedInput(input, extensionRegistry);
			}
			
			@Override
			public bhj.a e(final bfh input, final bge extensionRegistry) throws IOException
			{
				return this.mergeFromCodedInput(input, extensionRegistry);
			}
			
			public boolean hasLongitude()
			{
				return (this.bitField0_ & 0x1) == 0x1;
			}
			
			public GeoPointBuilder setLongitude(final float value)
			{
				this.bitField0_ |= 0x1;
				this.longitude = value;
				this.onChanged();
				return this;
			}
			
			public boolean hasLatitude()
			{
				return (this.bitField0_ & 0x2) == 0x2;
			}
			
			public GeoPointBuilder setLatitude(final float value)
			{
				this.bitField0_ |= 0x2;
				this.latitude = value;
				this.onChanged();
				return this;
			}
		}
	}
	
	public interface CityAstroDataOrBuilder extends bhn
	{
	}
	
	public static final class CityAstroData extends bgq implements CityAstroDataOrBuilder
	{
		private int bitField0_;
		private volatile Object cityName;
		private bhb astroSunrise;
		private bhb astroSunset;
		private byte memoizedIsInitialized = -1;
		private static final CityAstroData defaultInstance;
		@Deprecated
		public static final bhy<CityAstroData> PARSER;
		
		static boolean useFieldBuilders()
		{
			return bgq.cuU;
		}
		
		public boolean hasCityName()
		{
			return (this.bitField0_ & 0x1) == 0x1;
		}
		
		public String getCityName()
		{
			final Object ref = this.cityName;
			if(ref instanceof String)
			{
				return (String) ref;
			}
			final bfe bs = (bfe) ref;
			final String s = bs.anc();
			if(bs.and())
			{
				this.cityName = s;
			}
			return s;
		}
		
		public bic getAstroSunriseList()
		{
			return this.astroSunrise;
		}
		
		public int getAstroSunriseCount()
		{
			return this.astroSunrise.size();
		}
		
		public String getAstroSunrise(final int index)
		{
			return this.astroSunrise.get(index);
		}
		
		public bic getAstroSunsetList()
		{
			return this.astroSunset;
		}
		
		public int getAstroSunsetCount()
		{
			return this.astroSunset.size();
		}
		
		public String getAstroSunset(final int index)
		{
			return this.astroSunset.get(index);
		}
		
		@Override
		public final boolean isInitialized()
		{
			final byte isInitialized = this.memoizedIsInitialized;
			if(isInitialized == 1)
			{
				return true;
			}
			if(isInitialized == 0)
			{
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}
		
		@Override
		public void writeTo(final bfi output) throws IOException
		{
			if((this.bitField0_ & 0x1) == 0x1)
			{
				bgq.a(output, 1, this.cityName);
			}
			for(int i = 0; i < this.astroSunrise.size(); ++i)
			{
				bgq.a(output, 2, this.astroSunrise.pA(i));
			}
			for(int i = 0; i < this.astroSunset.size(); ++i)
			{
				bgq.a(output, 3, this.astroSunset.pA(i));
			}
			this.ctl.writeTo(output);
		}
		
		@Override
		public int getSerializedSize()
		{
			int size = this.cjd;
			if(size != -1)
			{
				return size;
			}
			size = 0;
			if((this.bitField0_ & 0x1) == 0x1)
			{
				size += bgq.f(1, this.cityName);
			}
			int dataSize = 0;
			for(int i = 0; i < this.astroSunrise.size(); ++i)
			{
				dataSize += bgq.at(this.astroSunrise.pA(i));
			}
			size = size + dataSize + 1 * this.getAstroSunriseList()
					.size();
			dataSize = 0;
			for(int i = 0; i < this.astroSunset.size(); ++i)
			{
				dataSize += bgq.at(this.astroSunset.pA(i));
			}
			size = size + dataSize + 1 * this.getAstroSunsetList()
					.size();
			size += this.ctl.getSerializedSize();
			return this.cjd = size;
		}
		
		protected CityAstroDataBuilder createBuilderForParent(final bgq.b parent)
		{
			return new CityAstroDataBuilder(parent);
		}
		
		@Override
		protected bhj.a b(final bgq.b parent)
		{
			return this.createBuilderForParent(parent);
		}
		
		public static CityAstroDataBuilder newBuilder()
		{
			return CityAstroData.defaultInstance.createBuilder();
		}
		
		public static CityAstroData getDefaultInstance()
		{
			return CityAstroData.defaultInstance;
		}
		
		public static final bfk.a getDescriptor()
		{
			return WeatherProto.cityAstroDataDescriptor;
		}
		
		@Override
		protected bgq.g ug()
		{
			return WeatherProto.cityAstroDataFieldAccessorTable.m(CityAstroData.class,
					CityAstroDataBuilder.class);
		}
		
		@Override
		public final bjn ue()
		{
			return this.ctl;
		}
		
		private CityAstroData(final bgq.a<?> builder)
		{
			super(builder);
		}
		
		private CityAstroData()
		{
			this.cityName = "";
			this.astroSunset = this.astroSunrise = bha.cxj;
		}
		
		@Override
		public bhj uu()
		{
			return this.getDefaultInstanceRef();
		}
		
		private CityAstroData(final bfh input, final bge extensionRegistry) throws bgx
		{
			this();
			if(extensionRegistry == null)
			{
				throw new NullPointerException();
			}
			final bjn.a unknownFields = bjn.aLb();
			int mutable_bitField0_ = 0;
			boolean done = false;
			while(!done)
			{
				try
				{
					try
					{
						final int tag = input.readTag();
						switch(tag)
						{
							case 0:
							{
								done = true;
								continue;
							}
							case 10:
							{
								final bfe bs = input.anG();
								this.bitField0_ |= 0x1;
								this.cityName = bs;
								continue;
							}
							case 18:
							{
								final bfe bs = input.anG();
								if((mutable_bitField0_ & 0x2) != 0x2)
								{
									this.astroSunrise = new bha();
									mutable_bitField0_ |= 0x2;
								}
								this.astroSunrise.aX(bs);
								continue;
							}
							case 26:
							{
								final bfe bs = input.anG();
								if((mutable_bitField0_ & 0x4) != 0x4)
								{
									this.astroSunset = new bha();
									mutable_bitField0_ |= 0x4;
								}
								this.astroSunset.aX(bs);
								continue;
							}
							default:
							{
								if(this.a(input, unknownFields, extensionRegistry, tag))
								{
									continue;
								}
								done = true;
								continue;
							}
						}
					}
					catch(bgx e)
					{
						throw e.g(this);
					}
					catch(IOException e2)
					{
						throw new bgx(e2).g(this);
					}
				}
				catch(Throwable t)
				{
					if((mutable_bitField0_ & 0x2) == 0x2)
					{
						this.astroSunrise = this.astroSunrise.aGh();
					}
					if((mutable_bitField0_ & 0x4) == 0x4)
					{
						this.astroSunset = this.astroSunset.aGh();
					}
					this.ctl = unknownFields.aLk();
					this.aER();
					throw t;
				}
			}
			if((mutable_bitField0_ & 0x2) == 0x2)
			{
				this.astroSunrise = this.astroSunrise.aGh();
			}
			if((mutable_bitField0_ & 0x4) == 0x4)
			{
				this.astroSunset = this.astroSunset.aGh();
			}
			this.ctl = unknownFields.aLk();
			this.aER();
		}
		
		@Override
		public bhk.a newBuilderForType()
		{
			return this.newBuilderHelper();
		}
		
		public static CityAstroDataBuilder newBuilder(final CityAstroData prototype)
		{
			return CityAstroData.defaultInstance.createBuilder()
					.mergeFromCityAstroData(prototype);
		}
		
		@Override
		public bhk.a toBuilder()
		{
			return this.createBuilder();
		}
		
		public CityAstroDataBuilder newBuilderHelper()
		{
			return newBuilder();
		}
		
		public CityAstroDataBuilder createBuilder()
		{
			return (this == CityAstroData.defaultInstance) ? new CityAstroDataBuilder()
					: new CityAstroDataBuilder()
							.mergeFromCityAstroData(this);
		}
		
		@Override
		public bhj.a us()
		{
			return this.createBuilder();
		}
		
		@Override
		public bhj.a ut()
		{
			return this.newBuilderHelper();
		}
		
		@Override
		public bhk getDefaultInstanceForType()
		{
			return this.getDefaultInstanceRef();
		}
		
		public CityAstroData getDefaultInstanceRef()
		{
			return CityAstroData.defaultInstance;
		}
		
		@Override
		public boolean equals(final Object obj)
		{
			if(obj == this)
			{
				return true;
			}
			if(!(obj instanceof CityAstroData))
			{
				return super.equals(obj);
			}
			final CityAstroData other = (CityAstroData) obj;
			boolean result = this.hasCityName() == other.hasCityName();
			if(this.hasCityName())
			{
				result = (result && this.getCityName()
						.equals(other.getCityName()));
			}
			result = (result && this.getAstroSunriseList()
					.equals(other.getAstroSunriseList()));
			result = (result && this.getAstroSunsetList()
					.equals(other.getAstroSunsetList()));
			result = (result && this.ctl.equals(other.ctl));
			return result;
		}
		
		@Override
		public int hashCode()
		{
			int hash = this.memoizedHashCode;
			if(hash != 0)
			{
				return hash;
			}
			hash = 779 + getDescriptor().hashCode();
			if(this.hasCityName())
			{
				hash = hash * 37 + 1;
				hash = hash * 53 + this.getCityName()
						.hashCode();
			}
			if(this.getAstroSunriseCount() > 0)
			{
				hash = hash * 37 + 2;
				hash = hash * 53 + this.getAstroSunriseList()
						.hashCode();
			}
			if(this.getAstroSunsetCount() > 0)
			{
				hash = hash * 37 + 3;
				hash = hash * 53 + this.getAstroSunsetList()
						.hashCode();
			}
			hash = 29 * hash + this.ctl.hashCode();
			return this.memoizedHashCode = hash;
		}
		
		@Override
		public bhy<CityAstroData> getParserForType()
		{
			return CityAstroData.PARSER;
		}
		
		static
		{
			defaultInstance = new CityAstroData();
			PARSER = new bep()
			{
				@Override
				public Object b(final bfh input, final bge extensionRegistry) throws bgx {
					return this.parsePartialFrom(input, extensionRegistry);
				}
				
				public CityAstroData parsePartialFrom(final bfh input, final bge extensionRegistry) throws bgx
				{
					return new CityAstroData(input, extensionRegistry);
				}
			};
		}
		
		public static final class CityAstroDataBuilder extends bgq.a implements CityAstroDataOrBuilder
		{
			private int bitField0_;
			private Object cityName;
			private bhb astroSunrise;
			private bhb astroSunset;
			
			@Override
			public bfk.a uy()
			{
				return WeatherProto.cityAstroDataDescriptor;
			}
			
			@Override
			protected bgq.g ug()
			{
				return WeatherProto.cityAstroDataFieldAccessorTable.m(CityAstroData.class,
						CityAstroDataBuilder.class);
			}
			
			private CityAstroDataBuilder()
			{
				this.cityName = "";
				this.astroSunrise = bha.cxj;
				this.astroSunset = bha.cxj;
				this.maybeForceBuilderInitialization();
			}
			
			private CityAstroDataBuilder(final bgq.b parent)
			{
				super(parent);
				this.cityName = "";
				this.astroSunrise = bha.cxj;
				this.astroSunset = bha.cxj;
				this.maybeForceBuilderInitialization();
			}
			
			private void maybeForceBuilderInitialization()
			{
				CityAstroData.useFieldBuilders();
			}
			
			public CityAstroDataBuilder clearBuilder()
			{
				super.uF();
				this.cityName = "";
				this.bitField0_ &= 0xFFFFFFFE;
				this.astroSunrise = bha.cxj;
				this.bitField0_ &= 0xFFFFFFFD;
				this.astroSunset = bha.cxj;
				this.bitField0_ &= 0xFFFFFFFB;
				return this;
			}
			
			@Override
			public bhk.a clear()
			{
				return this.clearBuilder();
			}
			
			@Override
			public bgq.a uF()
			{
				return this.clearBuilder();
			}
			
			@Override
			public ben.a uH()
			{
				return this.clearBuilder();
			}
			
			@Override
			public bhj.a uM()
			{
				return this.clearBuilder();
			}
			
			public CityAstroDataBuilder cloneBuilder()
			{
				return (CityAstroDataBuilder) super.clone_2();
			}
			
			@Override
			public Object clone() throws CloneNotSupportedException
			{
				return this.cloneBuilder();
			}
			
			@Override
			public bgq.a clone_2()
			{
				return this.cloneBuilder();
			}
			
			@Override
			public ben.a uI_2()
			{
				return this.cloneBuilder();
			}
			
			@Override
			public bhj.a uJ()
			{
				return this.cloneBuilder();
			}
			
			public CityAstroData getDefaultInstanceRef()
			{
				return CityAstroData.getDefaultInstance();
			}
			
			@Override
			public bhj uu()
			{
				return this.getDefaultInstanceRef();
			}
			
			@Override
			public bhk getDefaultInstanceForType()
			{
				return this.getDefaultInstanceRef();
			}
			
			public CityAstroData buildMessage()
			{
				final CityAstroData result = this.buildPartialMessage();
				if(!result.isInitialized())
				{
					throw ben.a.s(result);
				}
				return result;
			}
			
			@Override
			public bhk build()
			{
				return this.buildMessage();
			}
			
			@Override
			public bhj uL()
			{
				return this.buildMessage();
			}
			
			public CityAstroData buildPartialMessage()
			{
				final CityAstroData result = new CityAstroData(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if((from_bitField0_ & 0x1) == 0x1)
				{
					to_bitField0_ |= 0x1;
				}
				result.cityName = this.cityName;
				// lists handed to the message are frozen and no longer owned by the builder
				if((this.bitField0_ & 0x2) == 0x2)
				{
					this.astroSunrise = this.astroSunrise.aGh();
					this.bitField0_ &= 0xFFFFFFFD;
				}
				result.astroSunrise = this.astroSunrise;
				if((this.bitField0_ & 0x4) == 0x4)
				{
					this.astroSunset = this.astroSunset.aGh();
					this.bitField0_ &= 0xFFFFFFFB;
				}
				result.astroSunset = this.astroSunset;
				result.bitField0_ = to_bitField0_;
				this.aET();
				return result;
			}
			
			@Override
			public bhk buildPartial()
			{
				return this.buildPartialMessage();
			}
			
			@Override
			public bhj uK()
			{
				return this.buildPartialMessage();
			}
			
			public CityAstroDataBuilder mergeFrom(final bhj other)
			{
				if(other instanceof CityAstroData)
				{
					return this.mergeFromCityAstroData((CityAstroData)other);
				}
				super.b(other);
				return this;
			}
			
			@Override
			public ben.a b(final bhj other)
			{
				return this.mergeFrom(other);
			}
			
			@Override
			public bhj.a c(final bhj other)
			{
				return this.mergeFrom(other);
			}
			
			public CityAstroDataBuilder mergeFromCityAstroData(final CityAstroData other)
			{
				if(other == CityAstroData.getDefaultInstance())
				{
					return this;
				}
				if(other.hasCityName())
				{
					this.bitField0_ |= 0x1;
					this.cityName = other.cityName;
					this.onChanged();
				}
				if(!other.astroSunrise.isEmpty())
				{
					if(this.astroSunrise.isEmpty())
					{
						this.astroSunrise = other.astroSunrise;
						this.bitField0_ &= 0xFFFFFFFD;
					}
					else
					{
						this.ensureAstroSunriseIsMutable();
						this.astroSunrise.addAll(other.astroSunrise);
					}
					this.onChanged();
				}
				if(!other.astroSunset.isEmpty())
				{
					if(this.astroSunset.isEmpty())
					{
						this.astroSunset = other.astroSunset;
						this.bitField0_ &= 0xFFFFFFFB;
					}
					else
					{
						this.ensureAstroSunsetIsMutable();
						this.astroSunset.addAll(other.astroSunset);
					}
					this.onChanged();
				}
				this.mergeUnknownFields(other.ctl);
				this.onChanged();
				return this;
			}
			
			public final CityAstroDataBuilder mergeUnknownFields(final bjn unknownFields)
			{
				return (CityAstroDataBuilder) super.c(unknownFields);
			}
			
			public final CityAstroDataBuilder setUnknownFields(final bjn unknownFields)
			{
				return (CityAstroDataBuilder) super.d(unknownFields);
			}
			
			@Override
			public ben.a e(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			@Override
			public bhj.a f(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			@Override
			public bgq.a c(final bjn unknownFields)
			{
				return this.mergeUnknownFields(unknownFields);
			}
			
			@Override
			public bhj.a g(final bjn unknownFields)
			{
				return this.setUnknownFields(unknownFields);
			}
			
			@Override
			public bgq.a d(final bjn unknownFields)
			{
				return this.setUnknownFields(unknownFields);
			}
			
			public CityAstroDataBuilder addRepeatedField(final bfk.f field, final Object value)
			{
				return (CityAstroDataBuilder) super.d(field, value);
			}
			
			public CityAstroDataBuilder setField(final bfk.f field, final Object value)
			{
				return (CityAstroDataBuilder) super.c(field, value);
			}
			
			public CityAstroDataBuilder clearField(final bfk.f field)
			{
				return (CityAstroDataBuilder) super.b(field);
			}
			
			public CityAstroDataBuilder clearOneof(final bfk.j oneof)
			{
				return (CityAstroDataBuilder) super.b(oneof);
			}
			
			public CityAstroDataBuilder setRepeatedField(final bfk.f field, final int index, final Object value)
			{
				return (CityAstroDataBuilder) super.b(field, index, value);
			}
			
			@Override
			public bhj.a f(final bfk.f field, final Object value)
			{
				return this.addRepeatedField(field, value);
			}
			
			@Override
			public bgq.a d(final bfk.f field, final Object value)
			{
				return this.addRepeatedField(field, value);
			}
			
			@Override
			public bgq.a c(final bfk.f field, final Object value)
			{
				return this.setField(field, value);
			}
			
			@Override
			public bhj.a e(final bfk.f field, final Object value)
			{
				return this.setField(field, value);
			}
			
			@Override
			public bgq.a b(final bfk.f field)
			{
				return this.clearField(field);
			}
			
			@Override
			public bhj.a c(final bfk.f field)
			{
				return this.clearField(field);
			}
			
			@Override
			public ben.a c(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bgq.a b(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bhj.a d(final bfk.j oneof)
			{
				return this.clearOneof(oneof);
			}
			
			@Override
			public bgq.a b(final bfk.f field, final int index, final Object value)
			{
				return this.setRepeatedField(field, index, value);
			}
			
			@Override
			public bhj.a c(final bfk.f field, final int index, final Object value)
			{
				return this.setRepeatedField(field, index, value);
			}
			
			@Override
			public final boolean isInitialized()
			{
				return true;
			}
			
			public CityAstroDataBuilder mergeFromCodedInput(final bfh input, final bge extensionRegistry) throws IOException
			{
				CityAstroData partialCityAstroData = null;
				final CityAstroData parsedCityAstroData;
				try
				{
					try
					{
						parsedCityAstroData = CityAstroData.PARSER.b(input, extensionRegistry);
					}
					catch(bgx e)
					{
						partialCityAstroData = (CityAstroData) e.aFO();
						throw e.aFP();
					}
				}
				catch(Throwable t)
				{
					// keep whatever was parsed before the failure
					if(partialCityAstroData != null)
					{
						this.mergeFromCityAstroData(partialCityAstroData);
					}
					throw t;
				}
				if(parsedCityAstroData != null)
				{
					this.mergeFromCityAstroData(parsedCityAstroData);
				}
				return this;
			}
			
			@Override
			public ben.a mergeFrom(final bfh input, final bge extensionRegistry) throws IOException
			{
				return this.mergeFromCodedInput(input, extensionRegistry);
			}
			
			@Override
			public bhj.a e(final bfh input, final bge extensionRegistry) throws IOException
			{
				return this.mergeFromCodedInput(input, extensionRegistry);
			}
			
			private void ensureAstroSunriseIsMutable()
			{
				if((this.bitField0_ & 0x2) != 0x2)
				{
					this.astroSunrise = new bha(this.astroSunrise);
					this.bitField0_ |= 0x2;
				}
			}
			
			private void ensureAstroSunsetIsMutable()
			{
				if((this.bitField0_ & 0x4) != 0x4)
				{
					this.astroSunset = new bha(this.astroSunset);
					this.bitField0_ |= 0x4;
				}
			}
		}
	}
}
