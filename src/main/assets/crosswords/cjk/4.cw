 D       D
DLLLL    L
 L       L
 L       L
 L   DLLLL
